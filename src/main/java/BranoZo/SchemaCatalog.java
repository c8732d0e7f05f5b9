/*
 * Holds a fixed, in-memory library of XML script documents and table-description rows, filled once
 * when the class loads and then looked up by name. The static initializer first builds the row
 * list through initRowIndex, then stores each script's full text in a table registered under one
 * uppercase catalog name. Each key is an uppercase file-style name ending in .RSD for tables and
 * views or .RSB for procedures. Callers get an instance from getDefault or getCatalog, which puts
 * references to the matching static table and row list into a new object. getScript, hasScript and
 * getScriptNames then read that table with uppercase keys, and nothing in the class changes the
 * tables after loading.
 */
package BranoZo;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Instances come only from getCatalog, because the constructor is private. Each instance is a view
 * onto one catalog's script table and row list, and holds no state of its own beyond those two
 * references.
 */
public class SchemaCatalog {

  /**
   * Maps an uppercase catalog name to its script table. In that table each key is an uppercase
   * script file name and each value is the complete XML text of the script. Hashtable rejects null
   * keys and values, so every entry put here must be non-null. Lookups must use the uppercase form
   * or they miss.
   */
  static private Hashtable<String, Hashtable<String, String>> catalogs = new Hashtable<String, Hashtable<String, String>>();

  /**
   * Maps the same uppercase catalog names to their lists of view-description rows. initRowIndex
   * fills this under the same key that catalogs uses, so getCatalog can fetch both with one
   * uppercased name.
   */
  private static Hashtable<String, List<String[]>> rowsByCatalog = new Hashtable<String, List<String[]>>();

  /**
   * Starts empty and is replaced in getCatalog by the shared static table when the catalog name is
   * known. An instance built for an unknown name keeps this empty table, so every getScript call
   * on it returns null and getScriptNames returns a zero-length array.
   */
  private Hashtable<String, String> scripts = new Hashtable<String, String>();

  /**
   * Starts as a fresh empty list for each instance. For a known catalog, getCatalog swaps in the
   * static list from rowsByCatalog, which is then the same list object in every instance of that
   * catalog.
   */
  private List<String[]> rows = new ArrayList<String[]>();

  static {
    // Registers the view rows under the catalog key before any script text is built. This step
    // only touches rowsByCatalog, so it does not depend on the script table filled below.
    initRowIndex();
    // The empty table is registered in catalogs before it is filled. Because the map holds a
    // reference, every put that follows lands in the registered table without a second
    // registration.
    Hashtable<String, String> catalog = new Hashtable<String, String>();
    // Uppercased so that the key matches getCatalog and hasCatalog, which uppercase their
    // argument. A name passed in any casing therefore finds this entry.
    catalogs.put("Anaplan".toUpperCase(), catalog);
    String info = null;
    // One builder is reused for every script. Each script is appended, copied out with toString,
    // stored, and then the builder is cleared with setLength(0) before the next one starts.
    StringBuilder builder = new StringBuilder();
    // Some scripts are too long for one literal and are split over two append calls, sometimes
    // inside an attribute value. Only the text after both appends is a complete document, so
    // toString must not run between them. Columns marked other:mirror carry no other:xpath, and
    // their names appear in braces in the endpoint, such as ExportId in {ExportId}. The other
    // columns are read through their other:xpath.
    builder.append("<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\"><api:info other:isinternal=\"true\" title=\"ExportMetadata\" description=\"Retrieves detailed metadata for a specific export definition, including column names, data types, and row count estimates.\" other:endpoint=\"/2/0/workspaces/{WorkspaceId}/models/{ModelId}/exports/{ExportId}\" other:repeatelementxpath=\"/json/exportMetadata/\" other:pagination=\"false\" other:requestmethod=\"GET\"><attr name=\"ExportId\" references=\"Exports.Id\" other:supportedoperators=\"=\" readonly=\"true\" description=\"The unique identifier of the export definition.\" xs:type=\"string\" other:mirror=\"true\" key=\"true\" /><attr name=\"ModelId\" references=\"Models.Id\" other:supportedoperators=\"=\" readonly=\"true\" description=\"The ID of the model the export belongs to.\" xs:type=\"string\" other:mirror=\"true\" key=\"true\" /><attr name=\"WorkspaceId\" references=\"Workspaces.Id\" other:supportedoperators=\"=\" readonly=\"true\" description=\"The ID of the workspace the model belongs to.\" xs:type=\"string\" other:mirror=\"true\" /><attr name=\"ColumnCount\" readonly=\"true\" description=\"The number of columns in the export.\" xs:type=\"int\" other:xpath=\"columnCount\" /><attr name=\"RowCount\" readonly=\"true\" description=\"Estimated number of rows in the export (may differ slightly from actual export).\" xs:type=\"long\" other:xpath=\"rowCount\" /><attr name=\"Format\" readonly=\"true\" description=\"The MIME type format of the export.\" xs:type=\"string\" other:xpath=\"exportFormat\" /><attr name=\"Encoding\" readonly=\"true\" description=\"The character encoding of the export.\" xs:type=\"string\" other:xpath=\"encoding\" /><attr name=\"Delimiter\" readonly=\"true\" description=\"The delimiter character used for quoting fields.\" xs:type=\"string\" other:xpath=\"delimiter\" /><attr name=\"Separator\" readonly=\"true\" description=\"");
    builder.append("The separator character used between fields.\" xs:type=\"string\" other:xpath=\"separator\" /><attr name=\"HeaderNames\" readonly=\"true\" description=\"Array of column header names in the export.\" xs:type=\"string\" other:xpath=\"headerNames\" /><attr name=\"DataTypes\" readonly=\"true\" description=\"Array of data types for each column.\" xs:type=\"string\" other:xpath=\"dataTypes\" /><attr name=\"ListNames\" readonly=\"true\" description=\"Array of list names associated with ENTITY type columns.\" xs:type=\"string\" other:xpath=\"listNames\" /></api:info><api:script method=\"GET\"><api:push op=\"anaplanadoProviderOperationCaller\" /></api:script></api:script>");
    info = builder.toString();
    // The key is the title uppercased, with an INFORMATION_ prefix and an .RSD suffix. getScript
    // uppercases its argument but adds no prefix. For example, "exportmetadata.rsd" finds nothing,
    // while "information_exportmetadata.rsd" becomes "INFORMATION_EXPORTMETADATA.RSD" and matches
    // this entry.
    catalog.put("INFORMATION_EXPORTMETADATA.RSD", info);
    // Without this clear, the next stored text would begin with the whole ExportMetadata document
    // followed by the Exports one.
    builder.setLength(0);
    // Unlike ExportMetadata, this script sets other:pagination to true and marks Id and Name with
    // other:orderby. Both ModelId and Id are keys, while WorkspaceId is only mirrored from the
    // endpoint.
    builder.append("<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\"><api:info other:isinternal=\"true\" title=\"Exports\" description=\"Retrieves information about export definitions within a model.\" other:endpoint=\"/2/0/workspaces/{WorkspaceId}/models/{ModelId}/exports\" other:repeatelementxpath=\"/json/exports/\" other:pagination=\"true\" other:requestmethod=\"GET\"><attr name=\"Id\" description=\"The unique identifier of the export definition .\" readonly=\"true\" xs:type=\"string\" other:xpath=\"id\" key=\"true\" other:orderby=\"id\" /><attr name=\"ModelId\" description=\"The ID of the model the export belongs to.\" readonly=\"true\" xs:type=\"string\" key=\"true\" other:supportedoperators=\"=\" other:mirror=\"true\" references=\"Models.Id\" /><attr name=\"WorkspaceId\" description=\"The ID of the workspace the model belongs to.\" readonly=\"true\" xs:type=\"string\" other:supportedoperators=\"=\" other:mirror=\"true\" references=\"Workspaces.Id\" /><attr name=\"Name\" description=\"The name of the export definition.\" readonly=\"true\" xs:type=\"string\" other:xpath=\"name\" other:orderby=\"name\" /><attr name=\"Type\" description=\"The type of the export.\" readonly=\"true\" xs:type=\"string\" other:xpath=\"exportType\" /><attr name=\"Format\" description=\"The format of the export.\" readonly=\"true\" xs:type=\"string\" other:xpath=\"exportFormat\" /><attr name=\"Encoding\" description=\"The encoding of the export.\" readonly=\"true\" xs:type=\"string\" other:xpath=\"encoding\" /></api:info><api:script method=\"GET\"><api:push op=\"anaplanadoProviderOperationCaller\" /></api:script></api:script>");
    info = builder.toString();
    catalog.put("INFORMATION_EXPORTS.RSD", info);
    builder.setLength(0);
    // This text ends just before a closing "/>", which the next append supplies. Several columns
    // read nested values through paths such as result/successful. TaskId is the key, and it is the
    // only column with an other:xpath among those that reference other tables.
    builder.append("<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\"><api:info other:isinternal=\"true\" title=\"ExportTaskDetails\" description=\"Retrieves detailed status for a specific export task, including progress, result, and failure information.\" other:endpoint=\"/2/0/workspaces/{WorkspaceId}/models/{ModelId}/exports/{ExportId}/tasks/{TaskId}\" other:repeatelementxpath=\"/json/task/\" other:pagination=\"false\" other:requestmethod=\"GET\"><attr name=\"TaskId\" references=\"ExportTasks.Id\" other:supportedoperators=\"=\" readonly=\"true\" description=\"The unique identifier of the task.\" xs:type=\"string\" other:xpath=\"taskId\" key=\"true\" /><attr name=\"ExportId\" references=\"Exports.Id\" other:supportedoperators=\"=\" readonly=\"true\" description=\"The ID of the export definition.\" xs:type=\"string\" other:mirror=\"true\" /><attr name=\"ModelId\" references=\"Models.Id\" other:supportedoperators=\"=\" readonly=\"true\" description=\"The ID of the model.\" xs:type=\"string\" other:mirror=\"true\" /><attr name=\"WorkspaceId\" references=\"Workspaces.Id\" other:supportedoperators=\"=\" readonly=\"true\" description=\"The ID of the workspace.\" xs:type=\"string\" other:mirror=\"true\" /><attr name=\"State\" readonly=\"true\" description=\"The current state of the task.\" xs:type=\"string\" other:xpath=\"taskState\" /><attr name=\"CreationTime\" readonly=\"true\" description=\"Timestamp when the task was created.\" xs:type=\"datetime\" other:xpath=\"creationTime\" /><attr name=\"CurrentStep\" readonly=\"true\" description=\"Description of the current step.\" xs:type=\"string\" other:xpath=\"currentStep\" /><attr name=\"Progress\" readonly=\"true\" description=\"Progress indicator.\" xs:type=\"double\" other:xpath=\"progress\" /><attr name=\"Successful\" readonly=\"true\" description=\"Whether the task completed successfully.\" xs:type=\"boolean\" other:xpath=\"result/successful\" ");
    builder.append("/><attr name=\"FailureDumpAvailable\" readonly=\"true\" description=\"Whether a failure dump file is available.\" xs:type=\"boolean\" other:xpath=\"result/failureDumpAvailable\" /><attr name=\"ObjectId\" readonly=\"true\" description=\"The object ID associated with the result.\" xs:type=\"string\" other:xpath=\"result/objectId\" /></api:info><api:script method=\"GET\"><api:push op=\"anaplanadoProviderOperationCaller\" /></api:script></api:script>");
    info = builder.toString();
    catalog.put("INFORMATION_EXPORTTASKDETAILS.RSD", info);
    builder.setLength(0);
    // The endpoint holds two comma-separated URL forms. repeatelementxpath and pagination each
    // hold the same number of comma-separated items, two here. The second form adds an {Id}
    // placeholder, and Id is the column here that declares "=" as a supported operator and an
    // orderby path.
    builder.append("<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\"><api:info other:isinternal=\"true\" title=\"ExportTasks\" description=\"Retrieves tasks for export definitions.\" other:endpoint=\"/2/0/workspaces/{WorkspaceId}/models/{ModelId}/exports/{ExportId}/tasks,/2/0/workspaces/{WorkspaceId}/models/{ModelId}/exports/{ExportId}/tasks/{Id}\" other:repeatelementxpath=\"/json/tasks/,/json/task/\" other:pagination=\"true,false\" other:requestmethod=\"GET\"><attr name=\"Id\" other:supportedoperators=\"=\" readonly=\"true\" description=\"The unique identifier of the task.\" xs:type=\"string\" other:xpath=\"taskId\" key=\"true\" other:orderby=\"taskId\" /><attr name=\"ExportId\" other:supportedoperators=\"=\" readonly=\"true\" description=\"The ID of the export definition.\" xs:type=\"string\" other:mirror=\"true\" references=\"Exports.Id\" /><attr name=\"ModelId\" other:supportedoperators=\"=\" readonly=\"true\" description=\"The ID of the model.\" xs:type=\"string\" other:mirror=\"true\" references=\"Models.Id\" /><attr name=\"WorkspaceId\" other:supportedoperators=\"=\" readonly=\"true\" description=\"The ID of the workspace.\" xs:type=\"string\" other:mirror=\"true\" references=\"Workspaces.Id\" /><attr name=\"State\" readonly=\"true\" description=\"The current state of the task.\" xs:type=\"string\" other:xpath=\"taskState\" /><attr name=\"CreationTime\" readonly=\"true\" description=\"Timestamp when the task was created.\" xs:type=\"datetime\" other:xpath=\"creationTime\" other:orderby=\"creationTime\" /></api:info><api:script method=\"GET\"><api:push op=\"anaplanadoProviderOperationCaller\" /></api:script></api:script>");
    info = builder.toString();
    catalog.put("INFORMATION_EXPORTTASKS.RSD", info);
    builder.setLength(0);
    // TaskId-style chunk listing for one file. FileId, ModelId and WorkspaceId are all mirrored
    // from the endpoint's placeholders, and FileId and ModelId are also keys alongside Id.
    builder.append(
        "<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\"><api:info other:isinternal=\"true\" title=\"ModelFileChunks\" description=\"Retrieves the chunks for a file. Use to download large files in parts.\" other:endpoint=\"/2/0/workspaces/{WorkspaceId}/models/{ModelId}/files/{FileId}/chunks\" other:repeatelementxpath=\"/json/chunks/\" other:pagination=\"true\" other:requestmethod=\"GET\"><attr name=\"Id\" other:orderby=\"id\" readonly=\"true\" description=\"The chunk index (0-based).\" xs:type=\"string\" other:xpath=\"id\" key=\"true\" /><attr name=\"FileId\" readonly=\"true\" description=\"The ID of the file.\" xs:type=\"string\" key=\"true\" other:supportedoperators=\"=\" other:mirror=\"true\" references=\"ModelFiles.Id\" /><attr name=\"ModelId\" readonly=\"true\" description=\"The ID of the model.\" xs:type=\"string\" key=\"true\" other:supportedoperators=\"=\" other:mirror=\"true\" references=\"Models.Id\" /><attr name=\"WorkspaceId\" readonly=\"true\" description=\"The ID of the workspace.\" xs:type=\"string\" other:supportedoperators=\"=\" other:mirror=\"true\" references=\"Workspaces.Id\" /><attr name=\"Name\" other:orderby=\"name\" readonly=\"true\" description=\"The name of the chunk (e.g., Chunk 0).\" xs:type=\"string\" other:xpath=\"name\" /></api:info><api:script method=\"GET\"><api:push op=\"anaplanadoProviderOperationCaller\" /></api:script></api:script>");
    info = builder.toString();
    catalog.put("INFORMATION_MODELFILECHUNKS.RSD", info);
    builder.setLength(0);
    // This literal stops in the middle of an attribute name, and the next append completes it.
    // Only the joined text is well-formed XML.
    builder.append("<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\"><api:info other:isinternal=\"true\" title=\"ModelFiles\" description=\"Retrieves import and export files for a model. Export files have fewer metadata properties than import files.\" other:endpoint=\"/2/0/workspaces/{WorkspaceId}/models/{ModelId}/files\" other:repeatelementxpath=\"/json/files/\" other:pagination=\"true\" other:requestmethod=\"GET\"><attr name=\"Id\" readonly=\"true\" description=\"The unique identifier of the file.\" xs:type=\"string\" other:xpath=\"id\" other:orderby=\"id\" key=\"true\" /><attr name=\"ModelId\" readonly=\"true\" description=\"The ID of the model.\" xs:type=\"string\" key=\"true\" other:supportedoperators=\"=\" other:mirror=\"true\" references=\"Models.Id\" /><attr name=\"WorkspaceId\" readonly=\"true\" description=\"The ID of the workspace.\" xs:type=\"string\" other:supportedoperators=\"=\" other:mirror=\"true\" references=\"Workspaces.Id\" /><attr name=\"Name\" readonly=\"true\" description=\"The name of the file.\" xs:type=\"string\" other:xpath=\"name\" other:orderby=\"name\" /><attr name=\"ChunkCount\" readonly=\"true\" description=\"The number of chunks in the file.\" xs:type=\"int\" other:xpath=\"chunkCount\" /><attr name=\"Format\" readonly=\"true\" description=\"The format of the file.\" xs:type=\"string\" other:xpath=\"format\" /><attr name=\"Encoding\" readonly=\"true\" description=\"The character encoding of the file.\" xs:type=\"string\" other:xpath=\"encoding\" /><attr name=\"Delimiter\" readonly=\"true\" description=\"The delimiter character for quoting fields.\" xs:type=\"string\" other:xpath=\"delimiter\" /><attr name=\"Separator\" readonly=\"true\" description=\"The separator character between fields.\" xs:type=\"string\" other:xpath=\"separator\" /><attr name=\"HeaderRow\" readonly=\"true\" description=\"The row number containing column names.\" xs:type=\"int\" other:xpa");
    builder.append("th=\"headerRow\" /><attr name=\"FirstDataRow\" readonly=\"true\" description=\"The first row after the header row.\" xs:type=\"int\" other:xpath=\"firstDataRow\" /></api:info><api:script method=\"GET\"><api:push op=\"anaplanadoProviderOperationCaller\" /></api:script></api:script>");
    info = builder.toString();
    catalog.put("INFORMATION_MODELFILES.RSD", info);
    builder.setLength(0);
    builder.append("<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\"><api:info other:isinternal=\"true\" title=\"Models\" description=\"Returns information about models in the user\u2019s default tenant, showing all models for Workspace Administrators and only accessible models for other users.\" other:endpoint=\"/2/0/models?modelDetails=true,/2/0/models/{Id}?modelDetails=true,/2/0/workspaces/{WorkspaceId}/models?modelDetails=true\" other:repeatelementxpath=\"/json/models/,/json/model/,/json/models/\" other:pagination=\"true,false,true\" other:requestmethod=\"GET\"><attr name=\"Id\" other:supportedoperators=\"=\" description=\"The unique identifier of the model.\" readonly=\"true\" xs:type=\"string\" other:xpath=\"id\" key=\"true\" /><attr name=\"WorkspaceId\" other:supportedoperators=\"=\" description=\"The ID of the workspace the model belongs to.\" readonly=\"true\" xs:type=\"string\" other:xpath=\"currentWorkspaceId\" references=\"Workspaces.Id\" /><attr name=\"Name\" description=\"The name of the model.\" readonly=\"true\" xs:type=\"string\" other:xpath=\"name\" other:orderby=\"name\" /><attr name=\"WorkspaceName\" description=\"The name of the workspace the model belongs to.\" readonly=\"true\" xs:type=\"string\" other:xpath=\"currentWorkspaceName\" /><attr name=\"ActiveState\" description=\"The current state of the model.\" readonly=\"true\" xs:type=\"string\" other:xpath=\"activeState\" /><attr name=\"ModelUrl\" description=\"The URL to access the model.\" readonly=\"true\" xs:type=\"string\" other:xpath=\"modelUrl\" /><attr name=\"CategoryValues\" description=\"An array of category values associated with the model.\" readonly=\"true\" xs:type=\"string\" other:xpath=\"categoryValues\" /><attr name=\"IsoCreationDate\" description=\"The creation date of the model.\" readonly=\"true\" xs:type=\"datetime\" other:xpath=\"isoCreationDate\" /><attr name=\"LastModified\" description=\"The date th");
    builder.append("e model was last modified.\" readonly=\"true\" xs:type=\"datetime\" other:xpath=\"lastModified\" /><attr name=\"LastModifiedByUserGuid\" description=\"The GUID of the user who last modified the model.\" readonly=\"true\" xs:type=\"string\" other:xpath=\"lastModifiedByUserGuid\" /><attr name=\"LastSavedSerialNumber\" description=\"The serial number of the last saved version of the model.\" readonly=\"true\" xs:type=\"string\" other:xpath=\"lastSavedSerialNumber\" /><attr name=\"MemoryUsage\" description=\"The memory usage of the model in bytes.\" readonly=\"true\" xs:type=\"long\" other:xpath=\"memoryUsage\" /></api:info><api:script method=\"GET\"><api:push op=\"anaplanadoProviderOperationCaller\" /></api:script></api:script>");
    info = builder.toString();
    catalog.put("INFORMATION_MODELS.RSD", info);
    builder.setLength(0);
    // Besides other:isinternal, this script and the Users one set other:ishidden to true. UserId
    // and Value are both keys, and only UserId is mirrored from the endpoint placeholder.
    builder.append("<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\"><api:info other:isinternal=\"true\" other:ishidden=\"true\" title=\"UserEntitlements\" description=\"Retrieves user entitlements via the SCIM API.\" other:endpoint=\"/scim/1/0/v2/Users/{UserId}\" other:repeatelementxpath=\"/json/entitlements/\" other:pagination=\"false\" other:requestmethod=\"GET\"><attr name=\"UserId\" other:supportedoperators=\"=\" readonly=\"true\" description=\"The unique identifier of the user.\" xs:type=\"string\" other:mirror=\"true\" key=\"true\" /><attr name=\"Value\" readonly=\"true\" description=\"The value of the entitlement.\" xs:type=\"string\" key=\"true\" other:xpath=\"value\" /><attr name=\"Display\" readonly=\"true\" description=\"The display name of the entitlement.\" xs:type=\"string\" other:xpath=\"display\" /><attr name=\"Type\" readonly=\"true\" description=\"The type of the entitlement.\" xs:type=\"string\" other:xpath=\"type\" /><attr name=\"Primary\" readonly=\"true\" description=\"Whether this is a primary entitlement.\" xs:type=\"boolean\" other:xpath=\"primary\" /></api:info><api:script method=\"GET\"><api:push op=\"anaplanadoProviderOperationCaller\" /></api:script></api:script>");
    info = builder.toString();
    catalog.put("INFORMATION_USERENTITLEMENTS.RSD", info);
    builder.setLength(0);
    // The single endpoint has no placeholder. Id still declares "=" as a supported operator, while
    // every other column is read directly by its xpath.
    builder.append("<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\"><api:info other:isinternal=\"true\" other:ishidden=\"true\" title=\"Users\" description=\"Retrieves user information.\" other:endpoint=\"/2/0/users/me\" other:repeatelementxpath=\"/json/user/\" other:pagination=\"false\" other:requestmethod=\"GET\"><attr name=\"Id\" other:supportedoperators=\"=\" readonly=\"true\" description=\"The unique identifier of the user.\" xs:type=\"string\" other:xpath=\"id\" key=\"true\" /><attr name=\"Email\" readonly=\"true\" description=\"The email address of the user.\" xs:type=\"string\" other:xpath=\"email\" /><attr name=\"FirstName\" readonly=\"true\" description=\"The first name of the user.\" xs:type=\"string\" other:xpath=\"firstName\" /><attr name=\"LastName\" readonly=\"true\" description=\"The last name of the user.\" xs:type=\"string\" other:xpath=\"lastName\" /><attr name=\"Active\" readonly=\"true\" description=\"Indicates whether the user account is active.\" xs:type=\"boolean\" other:xpath=\"active\" /><attr name=\"EmailOptIn\" readonly=\"true\" description=\"Indicates whether the user has opted in for email communications.\" xs:type=\"boolean\" other:xpath=\"emailOptIn\" /><attr name=\"CustomerId\" readonly=\"true\" description=\"The customer/tenant identifier the user belongs to.\" xs:type=\"string\" other:xpath=\"customerId\" /><attr name=\"LastLoginDate\" readonly=\"true\" description=\"The date and time of the user's last login.\" xs:type=\"datetime\" other:xpath=\"lastLoginDate\" /></api:info><api:script method=\"GET\"><api:push op=\"anaplanadoProviderOperationCaller\" /></api:script></api:script>");
    info = builder.toString();
    catalog.put("INFORMATION_USERS.RSD", info);
    builder.setLength(0);
    // The last service view. As with ExportTasks, it pairs two endpoints with two
    // repeatelementxpath items and two pagination flags, and the second form takes the {Id}
    // placeholder.
    builder.append("<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\"><api:info other:isinternal=\"true\" title=\"Workspaces\" description=\"Retrieves all workspaces a user has access to within the user's default tenant.\" other:endpoint=\"/2/0/workspaces?tenantDetails=true,/2/0/workspaces/{Id}?tenantDetails=true\" other:repeatelementxpath=\"/json/workspaces/,/json/workspace/\" other:pagination=\"true,false\" other:requestmethod=\"GET\"><attr name=\"Id\" other:supportedoperators=\"=\" readonly=\"true\" description=\"The unique identifier for the workspace.\" xs:type=\"string\" other:xpath=\"id\" key=\"true\" /><attr name=\"Name\" readonly=\"true\" description=\"The name of the workspace.\" xs:type=\"string\" other:xpath=\"name\" other:orderby=\"name\" /><attr name=\"Active\" readonly=\"true\" description=\"Indicates whether the workspace is currently active.\" xs:type=\"boolean\" other:xpath=\"active\" /><attr name=\"SizeAllowance\" readonly=\"true\" description=\"The allocated storage quota for the workspace.\" xs:type=\"long\" other:xpath=\"sizeAllowance\" /><attr name=\"CurrentSize\" readonly=\"true\" description=\"The current storage size of the workspace.\" xs:type=\"long\" other:xpath=\"currentSize\" /></api:info><api:script method=\"GET\"><api:push op=\"anaplanadoProviderOperationCaller\" /></api:script></api:script>");
    info = builder.toString();
    catalog.put("INFORMATION_WORKSPACES.RSD", info);
    builder.setLength(0);
    // From here the scripts describe system tables. Instead of declaring an endpoint, they set an
    // operationName attribute before pushing the operation. This one still uses the api prefix,
    // while the system scripts after it use the rsb prefix.
    builder.append("<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/other?v1\"><api:info title=\"sys_catalogs\" desc=\"This is a system table that provides a list of catalogs.\"><input name=\"*\" /><output name=\"*\" /></api:info><api:set attr=\"operationName\" value=\"sys_catalogs\" /><api:push op=\"anaplanadoProviderOperationCaller\" /></api:script>");
    info = builder.toString();
    catalog.put("SYS_CATALOGS.RSD", info);
    builder.setLength(0);
    // Declares no columns or inputs at all. The info block is empty, and only the operation name
    // and the push follow.
    builder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_connect\" description=\"This is a system table that allows you to test a connection.\"></rsb:info><rsb:set attr=\"operationName\" value=\"sys_connect\" /><rsb:push op=\"anaplanadoProviderOperationCaller\" /></rsb:script>");
    info = builder.toString();
    catalog.put("SYS_CONNECT.RSD", info);
    builder.setLength(0);
    // Declares a separate branch for each of GET, POST, MERGE and DELETE. Every branch pushes the
    // same operation with input="_input". Table is the only required input, and "*" accepts the
    // rest.
    builder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_data\" description=\"This is a system table that provides data. Normally you do not use this table directly. It is used when you access data from specific tables.\"><input name=\"*\" desc=\"Input varies depending on the table.\" /><input name=\"Table\" desc=\"The name of the table.\" required=\"true\" /></rsb:info><rsb:script method=\"GET\"><rsb:push op=\"anaplanadoProviderOperationCaller\" input=\"_input\" /></rsb:script><rsb:script method=\"POST\"><rsb:push op=\"anaplanadoProviderOperationCaller\" input=\"_input\" /></rsb:script><rsb:script method=\"MERGE\"><rsb:push op=\"anaplanadoProviderOperationCaller\" input=\"_input\" /></rsb:script><rsb:script method=\"DELETE\"><rsb:push op=\"anaplanadoProviderOperationCaller\" input=\"_input\" /></rsb:script></rsb:script>");
    info = builder.toString();
    catalog.put("SYS_DATA.RSD", info);
    builder.setLength(0);
    // Pushes coreListIndexes rather than the operation used by the service-view scripts, and sets
    // no operationName. TableName appears here as both an output column and an input.
    builder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_indexes\" description=\"This is a system table that lists the indexes of the table.\"><attr name=\"IndexName\" desc=\"The name of the index.\" /><attr name=\"ColumnName\" desc=\"The name of the column.\" /><attr name=\"CatalogName\" desc=\"The name of the catalog.\" /><attr name=\"SchemaName\" desc=\"The name of the schema.\" /><attr name=\"TableName\" desc=\"The name of the table.\" /><attr name=\"IsUnique\" desc=\"Indicates whether the index value is unique.\" xs:type=\"boolean\" /><attr name=\"IsPrimary\" desc=\"Indicates whether the column is primary key.\" xs:type=\"boolean\" /><attr name=\"Type\" desc=\"The type of the column.\" /><attr name=\"SortOrder\" desc=\"The order used in the collation of the index.\" /><input name=\"TableName\" desc=\"The name of the table to list indexes for.\" /></rsb:info><rsb:push op=\"coreListIndexes\" /></rsb:script>");
    info = builder.toString();
    catalog.put("SYS_INDEXES.RSD", info);
    builder.setLength(0);
    // Declares two filter columns and routes through the shared operation, with operationName set
    // to sys_schemas.
    builder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_schemas\" description=\"This is a system table that provides a list of schemas.\"><attr name=\"CatalogName\" desc=\"The name of the catalog to filter.\" /><attr name=\"SchemaName\" desc=\"The name of the schema to filter.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"sys_schemas\" /><rsb:push op=\"anaplanadoProviderOperationCaller\" /></rsb:script>");
    info = builder.toString();
    catalog.put("SYS_SCHEMAS.RSD", info);
    builder.setLength(0);
    // Required is the only column with a default value, false. The three inputs name the catalog,
    // schema and table to describe.
    builder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_tablecolumns\" description=\"This is a system table that lists the metadata of the table columns.\"><attr name=\"ColumnName\" desc=\"The name of the column.\" /><attr name=\"IsKey\" desc=\"Whether or not the column is a key.\" xs:type=\"boolean\" /><attr name=\"SystemDataType\" desc=\"The data type of the column.\" /><attr name=\"IsReadOnly\" desc=\"Whether or not the column is read-only.\" xs:type=\"boolean\" /><attr name=\"IsNullable\" desc=\"Whether or not the column is nullable.\" xs:type=\"boolean\" /><attr name=\"Description\" desc=\"The description of the column.\" /><attr name=\"Required\" desc=\"If the value is required for inserts or not.\" xs:type=\"boolean\" default=\"false\" /><input name=\"CatalogName\" desc=\"The name of the catalog to describe.\" /><input name=\"SchemaName\" desc=\"The name of the schema to describe.\" /><input name=\"TableName\" desc=\"The name of the table to describe.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"sys_tablecolumns\" /><rsb:push op=\"anaplanadoProviderOperationCaller\" /></rsb:script>");
    info = builder.toString();
    catalog.put("SYS_TABLECOLUMNS.RSD", info);
    builder.setLength(0);
    // The column name TableType# is stored exactly as written, including the trailing sign.
    builder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_tables\" description=\"This is a system table that provides a list of tables.\"><attr name=\"Id\" desc=\"The Id of the view.\" /><attr name=\"CatalogName\" desc=\"The name of the Catalogue.\" /><attr name=\"SchemaName\" desc=\"The name of the schema.\" /><attr name=\"TableName\" desc=\"The name of the table.\" /><attr name=\"TableType#\" desc=\"The type of the table.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"sys_tables\" /><rsb:push op=\"anaplanadoProviderOperationCaller\" /></rsb:script>");
    info = builder.toString();
    catalog.put("SYS_TABLES.RSD", info);
    builder.setLength(0);
    // Procedure scripts (.RSB) declare input and output elements instead of attr columns. This one
    // sets operationname to sys_call and supplies its own endpoint and request method, DELETE. Of
    // its two endpoint forms, only the second contains {WorkspaceId}, and WorkspaceId is the one
    // input not marked required.
    builder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"CancelExport\" desc=\"Cancels an ongoing export task.\"><input name=\"WorkspaceId\" description=\"The ID of the workspace.\" xs:type=\"string\" /><input name=\"ModelId\" description=\"The ID of the model.\" xs:type=\"string\" required=\"true\" /><input name=\"ExportId\" description=\"The ID of the export definition.\" xs:type=\"string\" required=\"true\" /><input name=\"TaskId\" description=\"The ID of the export task to cancel.\" xs:type=\"string\" required=\"true\" /><output name=\"Success\" description=\"Indicates whether or not the operation was successful.\" xs:type=\"boolean\" /><output name=\"Details\" description=\"Any extra details on the operation's execution.\" xs:type=\"string\" /></rsb:info><rsb:set attr=\"operationname\" value=\"sys_call\" /><rsb:set attr=\"other:endpoint\" value=\"/2/0/models/{ModelId}/exports/{ExportId}/tasks/{TaskId},/2/0/workspaces/{WorkspaceId}/models/{ModelId}/exports/{ExportId}/tasks/{TaskId}\" /><rsb:set attr=\"other:requestmethod\" value=\"DELETE\" /><rsb:push op=\"anaplanadoProviderOperationCaller\" /></rsb:script>");
    info = builder.toString();
    // Procedure keys carry no INFORMATION_ prefix, only the uppercased title and .RSB. For
    // example, getScript("cancelexport.rsb") becomes "CANCELEXPORT.RSB" and finds this text.
    catalog.put("CANCELEXPORT.RSB", info);
    builder.setLength(0);
    // Follows the same pattern as CancelExport: sys_call, two endpoint forms differing by the
    // workspace segment, method DELETE, and an optional WorkspaceId input.
    builder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"DeleteFile\" desc=\"Deletes the content of a file from Anaplan. This only removes private content. Default content and the import data source model object remain.\"><input name=\"WorkspaceId\" description=\"The ID of the workspace.\" xs:type=\"string\" /><input name=\"ModelId\" description=\"The ID of the model.\" xs:type=\"string\" required=\"true\" /><input name=\"FileId\" description=\"The ID of the file to delete.\" xs:type=\"string\" required=\"true\" /><output name=\"Success\" description=\"Indicates whether or not the operation was successful.\" xs:type=\"boolean\" /><output name=\"Details\" description=\"Any extra details on the operation's execution.\" xs:type=\"string\" /></rsb:info><rsb:set attr=\"operationname\" value=\"sys_call\" /><rsb:set attr=\"other:endpoint\" value=\"/2/0/models/{ModelId}/files/{FileId},/2/0/workspaces/{WorkspaceId}/models/{ModelId}/files/{FileId}\" /><rsb:set attr=\"other:requestmethod\" value=\"DELETE\" /><rsb:push op=\"anaplanadoProviderOperationCaller\" /></rsb:script>");
    info = builder.toString();
    catalog.put("DELETEFILE.RSB", info);
    builder.setLength(0);
    // Sets operationname to its own title instead of sys_call. The input and output descriptions
    // define three destinations: LocalPath, then FileStream when LocalPath is unset, then base64
    // text in FileData when both are empty.
    builder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"DownloadFile\" desc=\"Downloads a file.\"><input name=\"WorkspaceId\" description=\"The ID of the workspace.\" xs:type=\"string\" /><input name=\"ModelId\" description=\"The ID of the model.\" xs:type=\"string\" required=\"true\" /><input name=\"FileId\" description=\"The ID of the file to download.\" xs:type=\"string\" required=\"true\" /><input name=\"LocalPath\" description=\"The absolute location where you want to save the file.\" xs:type=\"string\" other:ispath=\"true\" /><input name=\"FileStream\" description=\"An instance of an output stream where file data is written to. Only used if LocalPath is not set.\" streamoutput=\"true\" /><output name=\"Success\" description=\"Indicates whether or not the operation was successful.\" xs:type=\"boolean\" /><output name=\"Details\" description=\"Any extra details on the operation's execution.\" xs:type=\"string\" /><output name=\"FileData\" description=\"If the LocalPath and FileStream inputs are empty, file data will be output encoded in base64.\" xs:type=\"string\" /></rsb:info><rsb:set attr=\"operationname\" value=\"DownloadFile\" /><rsb:set attr=\"other:endpoint\" value=\"/2/0/models/{ModelId}/files/{FileId},/2/0/workspaces/{WorkspaceId}/models/{ModelId}/files/{FileId}\" /><rsb:set attr=\"other:requestmethod\" value=\"GET\" /><rsb:push op=\"anaplanadoProviderOperationCaller\" /></rsb:script>");
    info = builder.toString();
    catalog.put("DOWNLOADFILE.RSB", info);
    builder.setLength(0);
    // Same shape as DownloadFile, with an added required ChunkId input. The {ChunkId} placeholder
    // appears in both endpoint forms.
    builder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"DownloadFileChunk\" desc=\"Downloads a specific chunk of a file.\"><input name=\"WorkspaceId\" description=\"The ID of the workspace.\" xs:type=\"string\" /><input name=\"ModelId\" description=\"The ID of the model.\" xs:type=\"string\" required=\"true\" /><input name=\"FileId\" description=\"The ID of the file.\" xs:type=\"string\" required=\"true\" /><input name=\"ChunkId\" description=\"The 0-based index of the chunk to download.\" xs:type=\"string\" required=\"true\" /><input name=\"LocalPath\" description=\"The absolute path where the file chunk will be saved.\" xs:type=\"string\" other:ispath=\"true\" /><input name=\"FileStream\" description=\"The output stream for the file data (used if LocalPath is not set).\" streamoutput=\"true\" /><output name=\"Success\" description=\"Indicates whether or not the operation was successful.\" xs:type=\"boolean\" /><output name=\"Details\" description=\"Any extra details on the operation's execution.\" xs:type=\"string\" /><output name=\"FileData\" description=\"If the LocalPath and FileStream inputs are empty, file data will be output encoded in base64.\" xs:type=\"string\" /></rsb:info><rsb:set attr=\"operationname\" value=\"DownloadFileChunk\" /><rsb:set attr=\"other:endpoint\" value=\"/2/0/models/{ModelId}/files/{FileId}/chunks/{ChunkId},/2/0/workspaces/{WorkspaceId}/models/{ModelId}/files/{FileId}/chunks/{ChunkId}\" /><rsb:set attr=\"other:requestmethod\" value=\"GET\" /><rsb:push op=\"anaplanadoProviderOperationCaller\" /></rsb:script>");
    info = builder.toString();
    catalog.put("DOWNLOADFILECHUNK.RSB", info);
    builder.setLength(0);
    // AuthMode is limited to APP or WEB and defaults to APP. Together with "*", the inputs are
    // passed to the shared operation under operationName GetOAuthAccessToken, with no endpoint set
    // in the script.
    builder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"GetOAuthAccessToken\" desc=\"Fetches the OAuth Access Token, which is used to authenticate and authorize API calls made.\"><input name=\"AuthMode\" desc=\"Specifies the authentication flow. Choose 'App' for desktop-based apps or 'Web' for browser-based apps using OAuth.\" values=\"APP,WEB\" default=\"APP\" /><input name=\"Verifier\" desc=\"The verification code returned after the user grants access, used to exchange for an access token.\" /><input name=\"CallbackUrl\" desc=\"The redirect URI where the user is sent after they authorize the app.\" /><input name=\"State\" desc=\"An optional value used to preserve application state and help protect against CSRF attacks. Because the service does not allow localhost redirect URIs, this parameter is commonly used to store the callback URL, unless the callback URL is a custom HTTPS URL.\" /><input name=\"*\" /><output name=\"OAuthAccessToken\" desc=\"The short-lived token used to authenticate API requests.\" /><output name=\"OAuthRefreshToken\" desc=\"A long-lived token used to request a new access token after the current one expires.\" /><output name=\"ExpiresIn\" desc=\"The number of seconds until the access token expires.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"GetOAuthAccessToken\" /><rsb:push op=\"anaplanadoProviderOperationCaller\" /></rsb:script>");
    info = builder.toString();
    catalog.put("GETOAUTHACCESSTOKEN.RSB", info);
    builder.setLength(0);
    // Declares a single output, Url. Like the other OAuth scripts, it relies on operationName
    // alone and declares no endpoint or request method.
    builder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"GetOAuthAuthorizationUrl\" desc=\"Retrieves the OAuth Authorization URL, allowing the client to direct the user's browser to the authorization server and initiate the OAuth process.\"><input name=\"CallbackUrl\" desc=\"The redirect URI where the user is sent after they authorize the app.\" /><input name=\"State\" desc=\"An optional value used to preserve application state and help protect against CSRF attacks. Because the service does not allow localhost redirect URIs, this parameter is commonly used to store the callback URL, unless the callback URL is a custom HTTPS URL.\" /><input name=\"*\" /><output name=\"Url\" desc=\"The authorization URL the user should visit to grant access. This URL includes query parameters such as client ID and redirect URI.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"GetOAuthAuthorizationUrl\" /><rsb:push op=\"anaplanadoProviderOperationCaller\" /></rsb:script>");
    info = builder.toString();
    catalog.put("GETOAUTHAUTHORIZATIONURL.RSB", info);
    builder.setLength(0);
    // OAuthRefreshToken is the only required input. It is also echoed back as an output together
    // with the new access token and ExpiresIn.
    builder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"RefreshOAuthAccessToken\" desc=\"Refreshes an expired OAuth Access Token to maintain continuous authenticated access to resources without requiring reauthorization from the user.\"><input name=\"OAuthRefreshToken\" desc=\"The OAuth Refresh Token obtained during the initial authorization, used to request a new access token when the original has expired.\" required=\"true\" /><input name=\"*\" /><output name=\"OAuthAccessToken\" desc=\"The short-lived token used to authenticate API requests.\" /><output name=\"OAuthRefreshToken\" desc=\"A long-lived token used to request a new access token after the current one expires.\" /><output name=\"ExpiresIn\" desc=\"The number of seconds until the access token expires.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"RefreshOAuthAccessToken\" /><rsb:push op=\"anaplanadoProviderOperationCaller\" /></rsb:script>");
    info = builder.toString();
    catalog.put("REFRESHOAUTHACCESSTOKEN.RSB", info);
    builder.setLength(0);
    // Uses POST and is the only procedure here that sets other:repeatelementxpath itself and gives
    // an output, TaskId, an other:xpath. This lets the new task id be read from the response.
    builder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"StartExport\" desc=\"Initiates an Export Task based on an existing Export Definition. Returns a Task ID to monitor.\"><input name=\"WorkspaceId\" description=\"The ID of the workspace.\" xs:type=\"string\" /><input name=\"ModelId\" description=\"The ID of the model.\" xs:type=\"string\" required=\"true\" /><input name=\"ExportId\" description=\"The ID of the export definition to run.\" xs:type=\"string\" required=\"true\" /><output name=\"TaskId\" description=\"The ID of the newly created export task.\" xs:type=\"string\" other:xpath=\"taskId\" /><output name=\"Success\" description=\"Indicates whether or not the operation was successful.\" xs:type=\"boolean\" /><output name=\"Details\" description=\"Any extra details on the operation's execution.\" xs:type=\"string\" /></rsb:info><rsb:set attr=\"operationname\" value=\"sys_call\" /><rsb:set attr=\"other:endpoint\" value=\"/2/0/models/{ModelId}/exports/{ExportId}/tasks,/2/0/workspaces/{WorkspaceId}/models/{ModelId}/exports/{ExportId}/tasks\" /><rsb:set attr=\"other:requestmethod\" value=\"POST\" /><rsb:set attr=\"other:repeatelementxpath\" value=\"/json/task/\" /><rsb:push op=\"anaplanadoProviderOperationCaller\" /></rsb:script>");
    info = builder.toString();
    catalog.put("STARTEXPORT.RSB", info);
    builder.setLength(0);
    // Hidden with an empty description. It pushes coreInstallLicense, the same operation as
    // SYS_INSTALLTRIALLICENSE, which differs only in its inputs.
    builder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\"><input name=\"ProductKey\" required=\"true\" desc=\"The product key to be activated.\" /><input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" /></rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>");
    info = builder.toString();
    catalog.put("SYS_ACTIVATELICENSE.RSB", info);
    builder.setLength(0);
    // CacheType is limited to the listed values. Name narrows the clear to one table or procedure,
    // and the work is done by coreClearMetadataCache.
    builder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\"><input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" /><input name=\"Name\" desc=\"The table or procedure name.\" /></rsb:info><rsb:push op=\"coreClearMetadataCache\" /></rsb:script>");
    info = builder.toString();
    catalog.put("SYS_CLEARMETADATACACHE.RSB", info);
    builder.setLength(0);
    // Requires Name, Email and FileLocation. Like SYS_ACTIVATELICENSE, it pushes
    // coreInstallLicense directly.
    builder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\"><input name=\"Name\" required=\"true\" desc=\"The user name.\" /><input name=\"Email\" required=\"true\" desc=\"The user email address.\" /><input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" /></rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>");
    info = builder.toString();
    catalog.put("SYS_INSTALLTRIALLICENSE.RSB", info);
    builder.setLength(0);
    // Contains only an info block with one string column, NextPageToken, sized 255. Unlike every
    // other script, it pushes no operation.
    builder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\"><attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" /></rsb:info></rsb:script>");
    info = builder.toString();
    // Last entry. The builder is not cleared afterwards and is discarded when the initializer
    // ends.
    catalog.put("SYS_EXTENSIONCOLUMNS.RSD", info);
  }

  /**
   * Private, so getCatalog and getDefault are the only ways to obtain an instance.
   */
  private SchemaCatalog() {
  }

  /**
   * Looks up a script's text by its file-style name, ignoring case. For example, "sys_tables.rsd"
   * becomes "SYS_TABLES.RSD" and returns the sys_tables XML, while "models.rsd" returns null
   * because the stored key is "INFORMATION_MODELS.RSD".
   */
  public String getScript(String script) {
    String result = null;
    // A null or empty name skips the lookup and returns null, the same result as an unknown name.
    if (script != null && script.length() > 0) {
      // The parameter is overwritten with its uppercase form, since every stored key is uppercase.
      script = script.toUpperCase();
      // The table never holds null values, so a key that is present always yields non-null text.
      if (scripts.containsKey(script)) {
        result = scripts.get(script);
      }
      // Both return paths yield the same variable: the found text, or null.
      return result;
    }
    return result;
  }

  /**
   * Returns the list held by this instance without copying. For a known catalog, that is the one
   * list stored in rowsByCatalog, shared by every instance of that catalog.
   */
  public List<String[]> getRows() {
    return rows;
  }

  /**
   * Delegates to getScript, so the same case folding applies. A null, empty or unknown name gives
   * false.
   */
  public boolean hasScript(String script) {
    String result = getScript(script);
    return result != null;
  }

  /**
   * Returns the uppercase keys in Hashtable enumeration order, which is not the order in which the
   * scripts were added. An instance for an unknown catalog returns a zero-length array.
   */
  public String[] getScriptNames() {
    Enumeration<String> keys = scripts.keys();
    // The array is sized before enumerating. This matches because nothing in the class adds to or
    // removes from the table after the static initializer.
    String[] result = new String[scripts.size()];
    int i = 0;
    while (keys.hasMoreElements()) {
      result[i++] = keys.nextElement();
    }
    return result;
  }

  /**
   * Delegates to getCatalog with the one built-in catalog name. The shown code path throws no
   * CatalogException.
   */
  public static SchemaCatalog getDefault() throws CatalogException {
    return getCatalog("Anaplan");
  }

  /**
   * Uppercases before testing, so any casing of a registered name gives true. A null name throws
   * NullPointerException from toUpperCase.
   */
  public static boolean hasCatalog(String name) {
    name = name.toUpperCase();
    return catalogs.containsKey(name);
  }

  /**
   * Builds a new instance on every call. For a known name it points the instance at the shared
   * static table and row list. For an unknown name it returns an instance with an empty table and
   * list rather than throwing. A null name throws NullPointerException from toUpperCase.
   */
  public static SchemaCatalog getCatalog(String name) throws CatalogException {
    name = name.toUpperCase();
    SchemaCatalog result = new SchemaCatalog();
    if (catalogs.containsKey(name)) {
      result.scripts = catalogs.get(name);
      // initRowIndex stores a list under the same uppercase key the script table uses, so for the
      // built-in name this is never null.
      result.rows = rowsByCatalog.get(name);
    }
    return result;
  }

  /**
   * Creates the one row list, registers it under the catalog's uppercase key, and then fills it.
   * Because the map holds a reference, registering before filling still leaves the filled list in
   * rowsByCatalog.
   */
  private static void initRowIndex() {
    List<String[]> list;
    list = new ArrayList<String[]>();
    rowsByCatalog.put("Anaplan".toUpperCase(), list);
    fillViewRows(list);
  }

  // Each row: the table type followed by attribute name/value pairs.
  private static void fillViewRows(List<String[]> rows) {
    // A row with ten pairs has 21 elements: index 0 is "VIEW", names sit at odd indexes 1 to 19,
    // and each value follows at the next even index. The attributes and their values repeat those
    // of the api:info element in the matching INFORMATION_ script. Three flags,
    // other:isInsertable, other:isUpdateable and other:isDeletable, appear only here and are
    // "false" in every row.
    rows.add(new String[] { "VIEW", "other:isinternal", "true", "title", "ExportMetadata", "description", "Retrieves detailed metadata for a specific export definition, including column names, data types, and row count estimates.", "other:endpoint", "/2/0/workspaces/{WorkspaceId}/models/{ModelId}/exports/{ExportId}", "other:repeatelementxpath", "/json/exportMetadata/", "other:pagination", "false", "other:requestmethod", "GET", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

    // Same ten pairs and values as the Exports script's info element, with pagination "true".
    rows.add(new String[] { "VIEW", "other:isinternal", "true", "title", "Exports", "description", "Retrieves information about export definitions within a model.", "other:endpoint", "/2/0/workspaces/{WorkspaceId}/models/{ModelId}/exports", "other:repeatelementxpath", "/json/exports/", "other:pagination", "true", "other:requestmethod", "GET", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

    // Same pairs as the ExportTaskDetails script's info element, with a single endpoint and
    // pagination "false".
    rows.add(new String[] { "VIEW", "other:isinternal", "true", "title", "ExportTaskDetails", "description", "Retrieves detailed status for a specific export task, including progress, result, and failure information.", "other:endpoint", "/2/0/workspaces/{WorkspaceId}/models/{ModelId}/exports/{ExportId}/tasks/{TaskId}", "other:repeatelementxpath", "/json/task/", "other:pagination", "false", "other:requestmethod", "GET", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

    // The endpoint, repeatelementxpath and pagination values keep their comma-separated lists
    // exactly as in the script. Each list has two items here.
    rows.add(new String[] { "VIEW", "other:isinternal", "true", "title", "ExportTasks", "description", "Retrieves tasks for export definitions.", "other:endpoint", "/2/0/workspaces/{WorkspaceId}/models/{ModelId}/exports/{ExportId}/tasks,/2/0/workspaces/{WorkspaceId}/models/{ModelId}/exports/{ExportId}/tasks/{Id}", "other:repeatelementxpath", "/json/tasks/,/json/task/", "other:pagination", "true,false", "other:requestmethod", "GET", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

    // Same pairs as the ModelFileChunks script's info element, with a single paginated endpoint.
    rows.add(new String[] { "VIEW", "other:isinternal", "true", "title", "ModelFileChunks", "description", "Retrieves the chunks for a file. Use to download large files in parts.", "other:endpoint", "/2/0/workspaces/{WorkspaceId}/models/{ModelId}/files/{FileId}/chunks", "other:repeatelementxpath", "/json/chunks/", "other:pagination", "true", "other:requestmethod", "GET", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

    // Same pairs as the ModelFiles script's info element, with a single paginated endpoint.
    rows.add(new String[] { "VIEW", "other:isinternal", "true", "title", "ModelFiles", "description", "Retrieves import and export files for a model. Export files have fewer metadata properties than import files.", "other:endpoint", "/2/0/workspaces/{WorkspaceId}/models/{ModelId}/files", "other:repeatelementxpath", "/json/files/", "other:pagination", "true", "other:requestmethod", "GET", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

    rows.add(new String[] { "VIEW", "other:isinternal", "true", "title", "Models", "description", "Returns information about models in the user\u2019s default tenant, showing all models for Workspace Administrators and only accessible models for other users.", "other:endpoint", "/2/0/models?modelDetails=true,/2/0/models/{Id}?modelDetails=true,/2/0/workspaces/{WorkspaceId}/models?modelDetails=true", "other:repeatelementxpath", "/json/models/,/json/model/,/json/models/", "other:pagination", "true,false,true", "other:requestmethod", "GET", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

    // The extra other:ishidden pair makes this row 23 elements long. The pair sits between
    // other:isinternal and title, in the same order as the attributes in the UserEntitlements
    // script.
    rows.add(new String[] { "VIEW", "other:isinternal", "true", "other:ishidden", "true", "title", "UserEntitlements", "description", "Retrieves user entitlements via the SCIM API.", "other:endpoint", "/scim/1/0/v2/Users/{UserId}", "other:repeatelementxpath", "/json/entitlements/", "other:pagination", "false", "other:requestmethod", "GET", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

    // Also hidden and also 23 elements long. Its endpoint has no placeholder, matching the Users
    // script.
    rows.add(new String[] { "VIEW", "other:isinternal", "true", "other:ishidden", "true", "title", "Users", "description", "Retrieves user information.", "other:endpoint", "/2/0/users/me", "other:repeatelementxpath", "/json/user/", "other:pagination", "false", "other:requestmethod", "GET", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

    // The last row. Rows are added in the same order as the INFORMATION_ scripts are stored, and
    // ArrayList keeps that order for getRows.
    rows.add(new String[] { "VIEW", "other:isinternal", "true", "title", "Workspaces", "description", "Retrieves all workspaces a user has access to within the user's default tenant.", "other:endpoint", "/2/0/workspaces?tenantDetails=true,/2/0/workspaces/{Id}?tenantDetails=true", "other:repeatelementxpath", "/json/workspaces/,/json/workspace/", "other:pagination", "true,false", "other:requestmethod", "GET", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
  }
}
