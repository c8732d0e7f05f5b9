/*
 * Static helpers for a catalog-backed service. They cache the auth token, the user id and the
 * accessible-workspace map in the connection context under fixed keys, build AND-joined equality
 * filters, run select queries and procedure calls, and join path segments. Each cache method locks
 * the shared ConnectionContext, so concurrent callers see one computed value. Record reads go from
 * getAll to getAllWithFilter to fetchRecords, which resolves the workspace and model ids and hands
 * a SelectQuery to QueryExecutor. getAccessibleWorkspaces calls getUserId, which itself reads the
 * "Users" records.
 */
package BranoZo;

import java.util.ArrayList;
import java.util.HashMap;

public class ApiHelper
{
    public static String getAuthToken( Properties2 properties ) throws CatalogException
    {
        ConnectionContext context = properties.getContext();
        // Locking the context makes the check, authenticate and store sequence atomic, so two
        // threads cannot both authenticate and overwrite each other's token.
        synchronized( context )
        {
            String authToken = (String)ConfigParser.get( context, "AnaplanAuthToken" );
            // An empty cached string counts as absent, so a blank token triggers a fresh
            // authentication.
            if( ConfigUtils.isNullOrEmpty( authToken ) )
            {
                authToken = new TokenAuthenticator( properties ).authenticate();
                ConfigParser.put( context, "AnaplanAuthToken", authToken );
            }
            return authToken;
        }
    }

    public static void clearAuthToken( Properties2 properties )
    {
        ConnectionContext context = properties.getContext();
        synchronized( context )
        {
            // After removal, the next getAuthToken call authenticates again.
            ConfigParser.remove( context, "AnaplanAuthToken" );
        }
    }

    public static String getUserId( Properties2 properties ) throws CatalogException
    {
        ConnectionContext context = properties.getContext();
        synchronized( context )
        {
            String userId = (String)ConfigParser.get( context, "UserId" );
            if( !ConfigUtils.isNullOrEmpty( userId ) )
                return userId;

            // This runs while the context lock is held. Java monitors are reentrant, so when
            // getAccessibleWorkspaces calls in here already holding the lock, it does not block
            // itself.
            DataRecord[] user = getAll( properties, "Users" );
            // Only the first record's Id is used. With no records, userId keeps the null or empty
            // value read above.
            if( user.length > 0 )
                userId = user[ 0 ].getValue( "Id" );

            // A null or empty id is stored too, but the check above treats it as absent, so the
            // lookup repeats on the next call.
            ConfigParser.put( context, "UserId", userId );

            return userId;
        }
    }

    @SuppressWarnings("unchecked")
    public static HashMap<String,String> getAccessibleWorkspaces( Properties2 properties ) throws CatalogException
    {
        ConnectionContext context = properties.getContext();
        synchronized( context )
        {
            HashMap<String,String> workspaces = (HashMap<String,String>)ConfigParser.get( context, "AccessibleWorkspaces" );
            if( workspaces != null )
                return workspaces;

            workspaces = new HashMap<String,String>();
            // The map is cached before it is filled, so this call and every later one share the
            // same instance, filled in place below.
            ConfigParser.put( context, "AccessibleWorkspaces", workspaces );
            String userId = getUserId( properties );
            if( !ConfigUtils.isNullOrEmpty( userId ) )
            {
                // The filter is Type = WORKSPACE AND UserId = the id. Each entitlement maps its
                // Value to its Display, and a repeated Value keeps the last Display.
                DataRecord[] user = getAllWithFilter( properties, "UserEntitlements", buildFilter("Type", "WORKSPACE", "UserId", userId) );
                for( DataRecord entitlement : user )
                    workspaces.put( entitlement.getValue( "Value" ), entitlement.getValue( "Display" ) );
            }

            return workspaces;
        }
    }

    /**
     * Sends the request with the method, parses the JSON reply and returns the value at path,
     * unquoted. The request builder is closed even on failure.
     */
    public static String runQuery( final RequestBuilder requestBuilder, String queryTemplate, String path ) throws CatalogException
    {
        try
        {
            // The execute result is the raw reply text that gets parsed as JSON below.
            String query = requestBuilder.execute( queryTemplate );

            JsonBuilder listParser = new JsonBuilder();
            listParser.setText(query);
            listParser.setTrim(true);
            listParser.parse();
            listParser.select( path );

            return ConfigUtils.unquote( listParser.getValue(), true );
        }
        finally
        {
            // The finally block closes the builder on every path, including when execute or
            // parsing throws.
            requestBuilder.close();
        }
    }

    public static String[] splitValues( String string, String separator )
    {
        ListParser listParser = new ListParser();
        listParser.setText(string);
        listParser.setTrim(true);
        listParser.parse();
        listParser.select(separator);

        // The array length comes from the number of items the parser found for the separator, and
        // each item is unquoted.
        String[] values = new String[ listParser.count() ];
        for( int i = 0; i < values.length; i++ )
        {
            values[ i ] = ConfigUtils.unquote( listParser.getItem(i), true );
        }
        return values;
    }

    public static DataRecord[] getAll( final Properties2 properties, final String schemaName ) throws CatalogException
    {
        // A null filter passes no criteria, so every record of the schema is requested.
        return getAllWithFilter( properties, schemaName, null );
    }

    public static DataRecord[] getAllWithFilter( final Properties2 properties, final String schemaName, Condition filter ) throws CatalogException
    {
        return fetchRecords( properties, WorkspaceResolver.getWorkspaceId( properties ), ModelResolver.getModelId( properties ), schemaName, filter );
    }

    public static DataRecord[] fetchRecords( final Properties2 properties, final String workspaceId, final String modelId, final String schemaName, Condition filter ) throws CatalogException
    {
        SelectQuery compositeQuery = new SelectQuery( null );

        // query and compositeQuery are the same object, so the table source and criteria land on
        // the query that gets executed.
        SelectQuery query = compositeQuery;
        query.setTableSource( QueryTerm.builder( workspaceId, modelId, schemaName ).build() );

        ObjectList<Column> statements = new ObjectList<Column>();
        statements.add(new ExpressionColumn(null));
        compositeQuery.setColumns(statements);
        query.setCriteria( filter );
        return QueryExecutor.execute( new QueryRequest(compositeQuery), properties );
    }

    /**
     * Builds an AND-joined equality filter from name/value pairs; pairs with an empty value are skipped.
     */
    public static Condition buildFilter( String ... properties)
    {
        Condition filter = null;
        // Arguments are read as name/value pairs. An odd count makes properties[i+1] throw
        // ArrayIndexOutOfBoundsException. For example, ("Type","WORKSPACE","UserId","") yields
        // only Type = 'WORKSPACE'.
        for( int i=0; i<properties.length; i+=2 )
        {
            ColumnExpression left = new ColumnExpression( properties[i] );
            String value = properties[i+1];
            if( ConfigUtils.isNullOrEmpty( value ) )
                continue;

            TypedValue right = new TypedValue(DataType.STRING, value );
            BinaryCondition newTerm = new BinaryCondition(left, Operator.EQUAL, right);
            // If every value is empty, no term is built and null is returned, which means no
            // filter.
            if( filter == null )
                filter = newTerm;
            else
                filter = new BinaryCondition(filter, Operator.AND, newTerm);
        }
        return filter;
    }

    public static DataRecord executeOperation( Properties2 properties, String operationName, Object ... argValues  ) throws CatalogException
    {
        ObjectList<ColumnExpression> arguments = new ObjectList<ColumnExpression>();

        QueryTerm queryTerm = QueryTerm.builder( WorkspaceResolver.getWorkspaceId( properties ), ModelResolver.getModelId( properties ), operationName ).build();

        // argValues alternate between a String argument name and its value. A name that is not a
        // String fails the cast.
        for( int i=0; i<argValues.length; i+=2 )
        {
            TypedValue value = new TypedValue( -99, argValues[ i + 1 ], null );
            TypedValue valueRef = value;
            arguments.add( new ColumnExpression( queryTerm, (String)argValues[ i ], valueRef ) );
        }

        ProcedureCall predicate = new ProcedureCall( queryTerm, arguments, null );

        DataRecord[] rows = QueryExecutor.execute( new QueryRequest(predicate), properties );
        // An empty result throws with empty details, because there is no row to read them from.
        if( rows.length == 0 )
        {
            throw ExceptionHelper.create( "The [{0}] operation failed. {1}", operationName, "" );
        }

        DataRecord row = rows[0];
        // A missing or unparseable Success counts as false, so the call throws with the row's
        // Details.
        boolean result = ConfigUtils.parseBoolean( row.getValue( "Success" ), false );
        if( !result )
        {
            String details = row.getValue( "Details" );
            throw ExceptionHelper.create( "The [{0}] operation failed. {1}", operationName, details );
        }

        return row;
    }

    public static String joinPath( final String ... pathParts )
    {
        ArrayList<String> parts = new ArrayList<String>();
        for( final String part : pathParts )
        {
            // Null and empty parts are skipped, so joinPath("a", "", null, "b") gives "a/b" and no
            // doubled separators.
            if( !ConfigUtils.isNullOrEmpty( part ) )
            {
                parts.add( normalizePath( part ) );
            }
        }
        return String.join("/", parts);
    }

    public static String normalizePath( final String path )
    {
        // Whitespace is trimmed first, then "/" characters are stripped through trimChars, so
        // joined parts don't add extra slashes.
        return ConfigUtils.trimChars( ConfigUtils.trim( path ), "/" );
    }
}
