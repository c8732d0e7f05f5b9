/*
 * Works out which other system tables must be joined to supply the key columns of a queried system
 * table, so rows can be scoped to a workspace and model. getRefs and the two private helpers hand
 * off along one chain: ModelFileChunks to ModelFiles, ExportTaskDetails to ExportTasks to Exports,
 * then on to Models and Workspaces. At each step, a key column already given as a parameter skips
 * that lookup and moves down to the next level. When WorkspaceId is missing, a filter may be built
 * from the workspaces the connection can access. Each call records how many refs it produced as a
 * metric.
 */
package BranoZo;

import java.util.ArrayList;
import java.util.HashMap;

public class ExportQueryResolver extends QueryResolver {

  public ExportQueryResolver(ConnectionSettings2 cs, ConnectionInfo info) {
    super(cs, info);
    scoped = true;
  }
  
  @Override
  public ArrayList<Ref> getRefs(String service, String schema, String table, String alias) {
    ArrayList<Ref> refs = new ArrayList<>();
    if(ConfigUtils.equalsIgnoreCase(service, SystemCatalog.getSystemCatalogName(connection)) && 
        ConfigUtils.equalsIgnoreCase(schema, SystemSchema.getSystemSchemaName())) {
      
      if(ConfigUtils.inArray(new String[] {"Exports", "ModelFiles"}, table, true)) {
        addModelRefs(alias, refs);
      } else if(ConfigUtils.inArray(new String[] {"ExportMetadata", "ExportTasks"}, table, true)) {
        addExportRefs(alias, refs);
      } else if(ConfigUtils.equalsIgnoreCase(table, "ExportTaskDetails")) { 
        // A supplied TaskId makes the ExportTasks lookup unnecessary, so resolution moves on to
        // the export level.
        if(hasParam(alias, "TaskId", new Operator[0])) {
          addExportRefs(alias, refs);
        } else {
          String[] thisFields = new String[] { "WorkspaceId", "ModelId", "ExportId", "TaskId" };
          String[] joinFields = new String[] { "WorkspaceId", "ModelId", "ExportId", "Id" };
          // Rows are matched to ExportTasks on WorkspaceId, ModelId and ExportId, with TaskId
          // mapped to Id; a row with TaskId t matches ExportTasks.Id = t.
          Ref exportTasks = new Ref(thisFields, "ExportTasks", joinFields, thisFields);
          exportTasks.addMapping("TaskId", "Id");
          refs.add(exportTasks);
        }
      } else if (ConfigUtils.equalsIgnoreCase(table, "ModelFileChunks")) {
        if(hasParam(alias, "FileId", new Operator[0])) {
          addModelRefs(alias, refs);
        } else {
          String[] thisFields = new String[] { "WorkspaceId", "ModelId", "FileId" };
          String[] joinFields = new String[] { "WorkspaceId", "ModelId", "Id" };
          Ref modelFiles = new Ref(thisFields, "ModelFiles", joinFields, thisFields);
          modelFiles.addMapping("FileId", "Id");
          refs.add(modelFiles);
        }
      }
      
    }
    // The metric is recorded on every call, with 0 when nothing was added.
    metrics.record(ConfigUtils.metricName(table), refs.size());
    return refs;
  }
  
  /**
   * A known ExportId skips the Exports join and moves to the model level; otherwise one Exports
   * ref carries the model-level keys.
   */
  private void addExportRefs(String alias, ArrayList<Ref> refs) {
    if(hasParam(alias, "ExportId", new Operator[0])) {
      addModelRefs(alias, refs);
    } else {
      String[] thisFields = new String[] { "WorkspaceId", "ModelId", "ExportId" };
      String[] joinFields = new String[] { "WorkspaceId", "ModelId", "Id" };
      Ref exports = new Ref(thisFields, "Exports", joinFields, thisFields);
      exports.addMapping("ExportId", "Id");
      refs.add(exports);
    }
  }
  
  /**
   * With ModelId known, only WorkspaceId can be missing, and nothing is added when both are given;
   * without ModelId, a Models join supplies both keys.
   */
  private void addModelRefs(String alias, ArrayList<Ref> refs) {
    if(hasParam(alias, "ModelId", new Operator[0])) {
      if(!hasParam(alias, "WorkspaceId", new Operator[0])) {
        InCondition wkFilter = workspaceFilter();
        if(wkFilter == null) {
          refs.add(new Ref("WorkspaceId", "Workspaces", "Id"));
        } else {
          // A ref with no table or join column carries only the IN filter on WorkspaceId.
          refs.add(new Ref("WorkspaceId", null, null, wkFilter));
        }
      }
    } else {
      String[] thisFields = new String[] { "WorkspaceId", "ModelId" };
      String[] joinFields = new String[] { "WorkspaceId", "Id"};
      // The filter stays null when WorkspaceId is a parameter, so the Models ref is then built
      // without one.
      InCondition wkFilter = null;
      if(!hasParam(alias, "WorkspaceId", new Operator[0])) {
        wkFilter = workspaceFilter();
      }
      Ref models = new Ref(thisFields, "Models", joinFields, thisFields, wkFilter);
      models.addMapping("ModelId", "Id");
      refs.add(models);
    }
  }
  
  /**
   * Builds WorkspaceId IN (...) from the keys of the accessible-workspace map as string values,
   * for example keys a and b give WorkspaceId IN ('a','b'). It returns null when the map is empty
   * or the lookup throws a CatalogException, which is logged first.
   */
  private InCondition workspaceFilter() {
    try { 
      HashMap accessible = ApiHelper.getAccessibleWorkspaces(connection);
      int capacity = accessible.size();
      if(capacity <= 0) {
        return null;
      }
      String[] keys = ConfigUtils.keysOf(accessible);
      Expression[] exprs = new Expression[capacity];
      for(int i = 0; i < capacity; i++) {
        exprs[i] = new TypedValue(DataType.STRING, keys[i]);
      }
      ColumnExpression lCol = new ColumnExpression("WorkspaceId");
      ExpressionArray expr = new ExpressionArray(exprs);
      return new InCondition(lCol, Operator.IN, expr);
     
    } catch(CatalogException e) {
      ExceptionHelper.log(connection, e);
    }
    return null;  
  }

}
