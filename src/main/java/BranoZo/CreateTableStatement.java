/*
 * Parses a statement that starts with the TRUNCATE keyword, followed by an optional TABLE, a table
 * name and an optional WITH ( PARTITIONS ( ... ) ) clause. The table is stored as a QueryTerm that
 * accept hands to visitors. Each partition entry is a single numeric value or a "value TO value"
 * range.
 */
package BranoZo;

public class CreateTableStatement extends TableStatement
{
    private ObjectList<PartitionRange> partitions = null;

    public CreateTableStatement(StatementNode parent)
    {
        super( parent );
    }

    @Override
    public void accept(StatementVisitor visitor ) throws Exception
    {
        // Visitors receive only the table term, not the statement or its partitions.
        visitor.visit( this.table );
    }

    public CreateTableStatement(SqlParser parser, StatementNode parent) throws Exception
    {
        super( parent );

        parser.expectKeyword("TRUNCATE" );
        // TABLE is optional, so both "TRUNCATE t" and "TRUNCATE TABLE t" are accepted.
        if (parser.peek().is( "TABLE" ))
        {
            parser.advance();
        }

        parseTableName( parser );
        parsePartitions( parser );

        SqlParserHelper.finishStatement( this, parser );
    }

    public ObjectList<PartitionRange> getPartitions()
    {
        return this.partitions;
    }

    @Override
    public Object clone()
    {
        // The clone starts with no parent, and copyFrom then copies the base fields and the
        // partitions.
        CreateTableStatement clone = new CreateTableStatement( (StatementNode)null );
        clone.copyFrom( this );
        return clone;
    }

    @Override
    protected void copyFrom( TableStatement src )
    {
        super.copyFrom( src );

        CreateTableStatement s = (CreateTableStatement)src;
        // A null partitions list stays null. Otherwise the clone gets the list's clone rather than
        // the same reference.
        this.partitions = s.partitions == null ? null : (ObjectList)s.partitions.clone();
    }

    private void parseTableName( SqlParser parser )
    throws Exception
    {
        SqlToken token = parser.peek();
        if (token.isEnd())
            throw parser.error( Messages.format( "Expected table name but statement ended prematurely." ) );

        QueryTerm temp = SqlParserHelper.parseTableName( parser, this.getParent() );
        this.tableName = temp.getName();
        // The term is rebuilt from the parsed catalog, schema and bare name, so table and
        // tableName stay consistent.
        this.table = QueryTerm.builder( temp.getCatalog(), temp.getSchema(), this.tableName ).build();
    }

    private void parsePartitions( SqlParser parser )
    throws Exception
    {
        SqlToken token = parser.peek();
        // Without WITH, partitions stays null, and getPartitions returns null rather than an empty
        // list.
        if (!token.is("WITH" ))
        {
            return;
        }
        parser.advance();

        parser.expect( "(" );
        parser.expectKeyword( "PARTITIONS" );
        parser.expect( "(" );
        this.partitions = new ObjectList();

        // For example, "WITH (PARTITIONS (1 TO 5, 8))" yields a range 1..5 and a single 8. The
        // loop stops at the first token that is not a comma.
        while( true )
        {
            String value = parseValue( parser );
            if (parser.peek().is( "TO" ))
            {
                parser.advance();
                String endValue = parseValue( parser );
                this.partitions.add( new PartitionRange( value, endValue ) );
            }
            else
            {
                this.partitions.add( new PartitionRange( value ) );
            }

            token = parser.peek();
            if (!token.is( "," ))
            {
                break;
            }

            parser.advance();
        }

        parser.expect( ")" );
        parser.expect( ")" );
    }

    private String parseValue( SqlParser parser )
    throws Exception
    {
        SqlToken token = parser.peek();
        if (token.isEnd())
            throw parser.error( Messages.format( "Expected value but statement ended prematurely." ) );

        // Only Number tokens are accepted, so names and strings raise an "Unexpected token" error.
        if (token.type != SqlTokenType.Number)
            throw parser.error( Messages.format( "Unexpected token encountered: [{0}].", new Object[]{token.text} ) );

        parser.advance();
        return( token.text );
    }
}
