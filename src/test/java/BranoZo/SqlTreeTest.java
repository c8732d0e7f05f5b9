/*
 * Exercises the SQL statement tree. It covers a QueryRewriter subclass that swaps and deletes
 * columns in select lists, criteria, ORDER BY and union operands, and LastResultInfoRewriter,
 * which unquotes the bracketed LastResultInfo name and registers that table in the schema. It also
 * covers the USE and TRUNCATE parsers, the primary-key clause builder and cloning of tree nodes.
 * The helpers term, select and statement build a one-table SelectQuery and wrap it in the
 * StatementNode that visitStatement takes, and the rewriter tests then read their results back
 * from that same query. Each test builds fresh trees and settings of its own.
 */
package BranoZo;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.DriverManager;
import java.sql.Types;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

class SqlTreeTest {

    /** Replaces column a by z and deletes column x. */
    static class ReplaceA extends QueryRewriter {
        /**
         * Returning a fresh ColumnExpression makes the rewriter put it in place of src, and
         * returning null asks it to delete src. Every other column goes to the base method, which
         * the first test expects to hand back the same object, so untouched nodes keep their
         * identity.
         */
        @Override
        protected Column rewriteExpression(Column src) throws Exception {
            if ("a".equals(src.getName())) {
                return new ColumnExpression("z");
            }
            // The null for x is what the IN-condition case in the union test turns into the
            // deletion error, because x there is the left side of a condition.
            return "x".equals(src.getName()) ? null : super.rewriteExpression(src);
        }
    }

    /**
     * Only the name is given, and the two other builder arguments stay null; the tests show that
     * is enough for a table or a column source.
     */
    private static QueryTerm term(String name) {
        return QueryTerm.builder(null, null, name).build();
    }

    /**
     * Columns go in in argument order, which the index-based assertions rely on, and the query
     * gets exactly one table so that getTableSource has something to return.
     */
    private static SelectQuery select(String table, Column... columns) {
        SelectQuery q = new SelectQuery(null);
        q.getColumns().addAll(List.of(columns));
        q.getTables().add(term(table));
        return q;
    }

    /**
     * visitStatement starts from a StatementNode, so every query or union is wrapped here before
     * it is rewritten.
     */
    private static StatementNode statement(QueryBlock q) {
        StatementNode node = new StatementNode();
        node.setQuery(q);
        return node;
    }

    @Test
    void rewriterReplacesTheColumnInEveryClause() throws Exception {
        ColumnExpression b = new ColumnExpression("b");
        SelectQuery q = select("t", new ColumnExpression("a"), b);
        // t and b are kept so the test can check by identity that the rewrite leaves nodes it does
        // not change in place.
        QueryTerm t = q.getTableSource();
        BinaryCondition where = new BinaryCondition(new ColumnExpression("a"), Operator.EQUAL, new TypedValue(Types.INTEGER, 1));
        q.setCriteria(where);
        q.getOrderBy().add(new ExpressionContext(new ColumnExpression("a"), Metadata.Asc, false, false));

        // true means something changed; three clauses each held a, so the select list, the
        // criteria and the ORDER BY entry must all end up naming z.
        assertTrue(new ReplaceA().visitStatement(statement(q)));
        assertEquals("z", q.getColumns().get(0).getName());
        assertSame(b, q.getColumns().get(1));
        assertSame(t, q.getTables().get(0));
        // The criteria are read back from the query rather than through where, so the check holds
        // whether the rewriter edits the condition or puts a new one in its place. Only the left
        // side was a, and the right literal must be the very same object.
        BinaryCondition newWhere = (BinaryCondition) q.getCriteria();
        assertEquals("z", newWhere.getLeft().getName());
        assertSame(where.getRight(), newWhere.getRight());
        assertEquals("z", q.getOrderBy().get(0).getName());
        // The sort direction survives the rewrite even though the entry's column was replaced.
        assertEquals(Metadata.Asc, q.getOrderBy().get(0).getMetadata());

        // With neither a nor x present, the visit reports false and the query keeps the very same
        // column list, so a rewrite with nothing to do makes no copy.
        SelectQuery unchanged = select("t", b);
        List<Column> columns = unchanged.getColumns();
        assertFalse(new ReplaceA().visitStatement(statement(unchanged)));
        assertSame(columns, unchanged.getColumns());
    }

    @Test
    void rewriterWalksUnionsAndRefusesDeletedOperands() throws Exception {
        SelectQuery left = select("l", new ColumnExpression("a"));
        SelectQuery right = select("r", new ColumnExpression("a"));
        // The union gets only its left operand in the constructor and its right one afterwards,
        // and the rewriter must reach both.
        CompositeTable union = new CompositeTable(left, null);
        union.setRight(right);
        assertTrue(new ReplaceA().visitStatement(statement(union)));
        assertEquals("z", left.getColumns().get(0).getName());
        assertEquals("z", right.getColumns().get(0).getName());

        SelectQuery alone = select("l", new ColumnExpression("a"));
        // A union whose right operand stays null is still walked, and only the left operand is
        // rewritten.
        assertTrue(new ReplaceA().visitStatement(statement(new CompositeTable(alone, null))));
        assertEquals("z", alone.getColumns().get(0).getName());

        SelectQuery in = select("t", new ColumnExpression("b"));
        // Column x is the left operand of the IN condition, so ReplaceA's null would delete it.
        // The rewriter refuses that with the message checked below instead of dropping the
        // condition.
        in.setCriteria(new InCondition(new ColumnExpression("x"), Operator.IN,
            new ExpressionArray(new Expression[] {new TypedValue(Types.INTEGER, 1), new TypedValue(Types.INTEGER, 2)})));
        Exception e = assertThrows(Exception.class, () -> new ReplaceA().visitStatement(statement(in)));
        assertEquals("Deleting the left or right expression of SqlCondition is not supported.", e.getMessage());
    }

    @Test
    void lastResultInfoIsUnquotedAndCreated() throws Exception {
        // A settings object built in memory, with empty option maps, gives the rewriter a schema
        // to register the table in.
        Properties2 session = new ConnectionSettings2("JDBC Driver", "", new HashMap<String, Object>(), new HashMap<String, Object>());
        // Running twice checks that a second pass, with the table already in the schema, rewrites
        // the same way and does not fail.
        for (int run = 0; run < 2; run++) {
            // Both the table and the column's own source term carry the bracketed name, and both
            // must come out unquoted.
            SelectQuery q = select("[LastResultInfo]", new ColumnExpression(term("[LastResultInfo]"), "x", null));
            assertTrue(new LastResultInfoRewriter(session).visitStatement(statement(q)));
            assertEquals("LastResultInfo", q.getTableSource().getName());
            assertEquals("LastResultInfo", q.getTableSource().getFallbackName());
            Column x = q.getColumns().get(0);
            assertEquals("x", x.getName());
            assertEquals("LastResultInfo", x.getSource().getName());
            assertTrue(session.getSchema().hasTable("LastResultInfo"));
        }
        // The second case goes through a real DriverManager connection whose Properties2 is
        // unwrapped, and it uses a TRUNCATE statement rather than a SELECT.
        try (java.sql.Connection c = DriverManager.getConnection("jdbc:anaplan:AuthScheme=Basic")) {
            Properties2 connection = c.unwrap(Properties2.class);
            CreateTableStatement unquoted = new CreateTableStatement(new SqlParser("TRUNCATE TABLE LastResultInfo"), null);
            // The unquoted name is left alone: the visit reports no change and the table is not
            // created, so only the bracketed form triggers the rewrite.
            assertFalse(new LastResultInfoRewriter(connection).visitStatement(statement(unquoted)));
            assertFalse(connection.getSchema().hasTable("LastResultInfo"));
            CreateTableStatement truncate = new CreateTableStatement(new SqlParser("TRUNCATE TABLE [LastResultInfo]"), null);
            assertTrue(new LastResultInfoRewriter(connection).visitStatement(statement(truncate)));
            assertEquals("LastResultInfo", truncate.getTableSource().getName());
            assertTrue(connection.getSchema().hasTable("LastResultInfo"));
        }

        // A query on another table must keep its very QueryTerm and report no change.
        SelectQuery plain = select("t", new ColumnExpression(term("t"), "y", null));
        QueryTerm t = plain.getTableSource();
        assertFalse(new LastResultInfoRewriter(session).visitStatement(statement(plain)));
        assertSame(t, plain.getTableSource());
    }

    @Test
    void useStatementParsesTheDatabase() throws Exception {
        // The keyword is matched in any case, and square brackets are removed from the database
        // name, so [my db] yields my db with its space kept.
        assertEquals("db", new UseStatement(new SqlParser("USE db"), null).getDatabaseName());
        assertEquals("my db", new UseStatement(new SqlParser("use [my db]"), null).getDatabaseName());
        // USE on its own, a numeric name and a different keyword each fail, but only the first
        // message is pinned down.
        assertEquals("Syntax error near [3]", assertThrows(Exception.class, () -> new UseStatement(new SqlParser("USE"), null)).getMessage());
        assertThrows(Exception.class, () -> new UseStatement(new SqlParser("USE 123"), null));
        assertThrows(Exception.class, () -> new UseStatement(new SqlParser("GO db"), null));
    }

    @Test
    void truncateStatementParsesTableAndPartitions() throws Exception {
        StatementNode parent = new StatementNode();
        // Catalog, schema and table keep their brackets here, unlike the unquoted name
        // UseStatement returns. The partition list 1, 3 TO 5 gives one range per item, and a
        // single number leaves end null.
        CreateTableStatement s = new CreateTableStatement(new SqlParser("TRUNCATE TABLE [cat].[sch].[t] WITH (PARTITIONS (1, 3 TO 5));"), parent);
        QueryTerm table = s.getTableSource();
        assertEquals(List.of("[cat]", "[sch]", "[t]"), List.of(table.getCatalog(), table.getSchema(), table.getName()));
        assertEquals("1", s.getPartitions().get(0).start);
        assertNull(s.getPartitions().get(0).end);
        assertEquals("3", s.getPartitions().get(1).start);
        assertEquals("5", s.getPartitions().get(1).end);
        assertSame(parent, s.getParent());

        // The clone drops the parent and gets its own partition list, which holds the same two
        // ranges and the same table name.
        CreateTableStatement clone = (CreateTableStatement) s.clone();
        assertNull(clone.getParent());
        assertNotSame(s.getPartitions(), clone.getPartitions());
        assertEquals(2, clone.getPartitions().size());
        assertEquals("[t]", clone.getTableSource().getName());

        // TABLE is optional. Without a WITH clause the partition list is null rather than empty,
        // so callers must test for null.
        CreateTableStatement plain = new CreateTableStatement(new SqlParser("truncate t"), null);
        assertEquals("t", plain.getTableSource().getName());
        assertNull(plain.getPartitions());

        // A missing name, a partition bound that is not a number, trailing text and a four-part
        // name are all rejected.
        assertEquals("Expected table name but statement ended prematurely.",
            assertThrows(Exception.class, () -> new CreateTableStatement(new SqlParser("TRUNCATE"), null)).getMessage());
        assertEquals("Unexpected token encountered: [y].",
            assertThrows(Exception.class, () -> new CreateTableStatement(new SqlParser("TRUNCATE t WITH (PARTITIONS (1, y))"), null)).getMessage());
        assertThrows(Exception.class, () -> new CreateTableStatement(new SqlParser("TRUNCATE t extra"), null));
        assertThrows(Exception.class, () -> new CreateTableStatement(new SqlParser("TRUNCATE a.b.c.d"), null));
    }

    /**
     * Only the name and the key flag are set, which is all the primary-key test below needs.
     */
    private static ColumnDefinition column(String name, boolean key) {
        ColumnDefinition c = new ColumnDefinition();
        c.name = name;
        c.isKey = key;
        return c;
    }

    @Test
    void primaryKeyClauseOfTheKeyColumns() throws Exception {
        ObjectList<ColumnDefinition> columns = new ObjectList<ColumnDefinition>();
        columns.addAll(List.of(column("Id", true), column("Name", false), column("Code", true)));
        PrimaryKeyBuilder builder = new PrimaryKeyBuilder(null);
        builder.setTable(term("Orders"));
        // The key columns are listed in column order, Id then Code, and Name is skipped. With no
        // dialect the names are double-quoted, and the constraint name is pk_ followed by two
        // groups of eight hex digits, which the pattern does not tie to the table name.
        assertTrue(builder.buildPrimaryKey(columns).matches("CONSTRAINT pk_[0-9a-f]{8}_[0-9a-f]{8} PRIMARY KEY\\(\"Id\", \"Code\"\\)"));
        // A dialect built with [ and ] as quotes brackets the names instead. This builder never
        // gets a table, yet it still builds a clause.
        assertTrue(new PrimaryKeyBuilder(new SqlDialect("[", "]")).buildPrimaryKey(columns).endsWith("PRIMARY KEY([Id], [Code])"));
        ObjectList<ColumnDefinition> none = new ObjectList<ColumnDefinition>();
        none.add(column("Name", false));
        // A list with no key column gives null, not an empty clause.
        assertNull(builder.buildPrimaryKey(none));
    }

    @Test
    void compositeTableDelegatesToItsOperands() {
        SelectQuery left = select("l", new ColumnExpression("a"));
        left.getReferences().add(new Reference("l", "a"));
        SelectQuery right = select("r", new ColumnExpression("b"));
        right.getReferences().add(new Reference("r", "b"));
        CompositeTable union = new CompositeTable(left, null);
        union.setRight(right);
        // A union answers for its columns and tables with its left operand's own lists, but it
        // gathers references from both operands, which makes two here.
        assertSame(left.getColumns(), union.getColumns());
        assertSame(left.getTables(), union.getTables());
        // Table lookup ignores case, so L finds the table l.
        assertEquals("l", union.findTable("L").getName());
        assertEquals(2, union.getReferences().size());

        // Cloning a union copies each operand deeply, down to its column list, and the copied
        // right operand keeps its column b.
        CompositeTable copy = (CompositeTable) union.clone();
        assertNotSame(left, copy.getLeft());
        assertNotSame(right, copy.getRight());
        assertNotSame(left.getColumns(), copy.getLeft().getColumns());
        assertEquals("b", copy.getRight().getColumns().get(0).getName());

        NamedNode node = new NamedNode("n", null);
        assertEquals("n", ((NamedNode) node.clone()).getName());

        SubqueryExpression subquery = new SubqueryExpression(left);
        // An ExpressionNode clone keeps the alias and the explicit flag but shares the subquery
        // source object rather than copying it.
        ExpressionNode aliased = (ExpressionNode) new ExpressionNode("s", false, subquery).clone();
        assertEquals(List.of("s", false), List.of(aliased.getAlias(), aliased.isExplicit()));
        assertSame(subquery, aliased.getSource());
        // An ExpressionContext clone works the same way: a new sort entry around the same source.
        ExpressionContext sort = new ExpressionContext(new ColumnExpression("a"), Metadata.Desc, true, false);
        ExpressionContext sortCopy = (ExpressionContext) sort.clone();
        assertNotSame(sort, sortCopy);
        assertSame(sort.getSource(), sortCopy.getSource());
        assertEquals("a", sortCopy.getName());
    }
}
