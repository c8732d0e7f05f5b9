/*
 * Base walker over a parsed SQL statement tree, with protected hooks that subclasses override to
 * rewrite parts of it. Expression-level methods return the same instance when nothing changed and
 * a new node otherwise, so callers detect change by reference comparison. Query-level methods
 * instead change nodes in place through setters and return a boolean. A null from a condition or
 * list item means that element is dropped. visitNode saves and restores currentNode and clauseType
 * around each nested query, clauseType is set before each clause so hooks can tell where they are,
 * and ancestors holds the path of nodes being rewritten, pushed and popped in try/finally.
 */
package BranoZo;

import java.util.ArrayList;
import java.util.Stack;

public abstract class QueryRewriter {
  
  /**
   * The query block that visitNode is currently walking.
   */
  protected QueryBlock currentNode;
  /**
   * The clause being rewritten; it is reset before each clause and restored when a nested visit
   * returns.
   */
  protected ClauseType clauseType = ClauseType.NONE;
  /**
   * One entry per active visitNode call, holding the outer node and clause.
   */
  protected Stack<SavedContext> contextStack = new Stack<>();
  /**
   * Used as a stack: the last element is the innermost node on the current path.
   */
  protected ArrayList<SqlNodeMarker> ancestors = new ArrayList<>();
  
  protected QueryRewriter() {
  }
  
  /**
   * Returns whether anything in the statement's query was changed.
   */
  public boolean visitStatement(StatementNode node) throws Exception {
    return visitNode(node.getQuery());
  }

  /**
   * Identity hook for subclasses; rewriteAny never reaches it, because the order-item branch
   * matches ExpressionContext first.
   */
  protected ExpressionContext rewriteSortItem(ExpressionContext item) throws Exception {
    return item;
  }  
  
  /**
   * The query is walked and changed in place, and the same item is always returned, so rewriteList
   * never treats a WITH item as replaced.
   */
  protected WithItem rewriteWithItem(WithItem item) throws Exception {
    Query query = item.getQuery();
    pushAncestor(item);
    try {
      visitNode(query);
    } finally {
      popAncestor();
    }
    return item;
  }
    
  /**
   * Dispatches on the column kind, in this order: list, binary, valued, wrapped. Any other column
   * comes back unchanged.
   */
  protected Column rewriteExpression (Column src) throws Exception { 
    pushAncestor(src);
    try {
      if(src instanceof ListColumn) {
        ListColumn lcol = (ListColumn)src;
        ObjectList<Expression> items = lcol.getItems();
        ObjectList<Expression> newItems = new ObjectList<>();
        boolean rewritten = false;
        // Every item is rewritten even after a change is found, so the new list is complete.
        for(Expression item : items) { 
          Expression newItem = rewriteValue(item);
          if(newItem != item) {
            rewritten = true;
          }
          newItems.add(newItem);
        }
        if(rewritten) {
          // Checked inside the list branch so that a distinct list keeps its alias when rebuilt.
          if(src instanceof DistinctListColumn) {
            DistinctListColumn dc = (DistinctListColumn)src;
            return new DistinctListColumn(dc.getName(), dc.getLabel(), newItems, dc.getModifier(), dc.getOrdering(), dc.getAlias());
          } else {
            return new ListColumn(lcol.getName(), lcol.getLabel(), newItems, lcol.getModifier(), lcol.getOrdering());
          }
        }
        return src;
      } 
      
      if(src instanceof BinaryColumn) {
        BinaryColumn blcol = (BinaryColumn)src;
        Expression left = rewriteValue(blcol.getLeft());
        Expression right = rewriteValue(blcol.getRight());
        if(left == blcol.getLeft() && right == blcol.getRight()) {
          return blcol;
        } 
        return new BinaryColumn(blcol.getName(), left, right, blcol.getOperator());
      }
      
      // A column with a value is rebuilt as a plain ColumnExpression carrying only its name and the new
      // value.
      Expression expr = src.getValue();
      if(expr != null) {
        Expression newExpr = rewriteValue(expr);
        if(expr != newExpr) {
          return new ColumnExpression(src.getName(), newExpr);
        } 
        return src;
      } 
      
      // A column with no value that is not wrapped has nothing below it to rewrite.
      if(!(src instanceof WrappedColumn)) {
        return src;
      }
      
      WrappedColumn wcol = (WrappedColumn)src;
      Expression inner = wcol.getInner();
      Expression newInner = rewriteValue(inner);
      if(inner == newInner){
        return src;
      }
      
      Column col;
      if(wcol.isNegated()){
        // The new inner node is cast to BinaryExpression, so a hook rewriting a wrapped column's
        // inner node must return one. Negated columns are rebuilt with their label.
        col = new WrappedColumn(wcol.getLabel(), (BinaryExpression)newInner);
      } else 
        col = new WrappedColumn((BinaryExpression)newInner);
      return col;
    } finally {
      popAncestor();
    }
      
   
  }

  /**
   * Rewrites the main expressions and, when present, the extras; null extras stay null in a
   * rebuilt node.
   */
  protected ExpressionLists rewriteExprLists(ExpressionLists src) throws Exception {
    ObjectList<Expression> exprs = src.getExpressions();
    ObjectList<Expression> newExprs = new ObjectList<>();
    boolean rewritten = false;
    pushAncestor(src);
    try {
      for(Expression expr : exprs) {
        Expression newExpr = rewriteValue(expr);
        if(newExpr != expr) {
          rewritten = true;
        }
        newExprs.add(newExpr);
      }
      ObjectList<Expression> newExtras = null;
      if(src.getExtras() != null) {
        ObjectList<Expression> extras = src.getExtras();
        newExtras = new ObjectList<Expression>();
        for(Expression expr : extras) {
          Expression newExpr = rewriteValue(expr);
          if(newExpr != expr) {
            rewritten = true;
          }
          newExtras.add(newExpr);
        }
      }
      if(!rewritten) {
        return src;
      }
      return new ExpressionLists(src.getLabel(), src.getName(), newExprs, newExtras);
    } finally {
      popAncestor();
    }
  }
  
  /**
   * Visits the nested query, the left operand (recursively), the join filter and the modifier. A
   * new node is built only when the operand, filter or modifier changed; every other part is
   * copied.
   */
  protected QueryTerm rewriteTableSource(QueryTerm src) throws Exception {
    if(src == null) { 
      return null;
    }
    pushAncestor(src);
    try { 
      boolean rewritten = false;
      QueryTerm newSrc;
      Filter join;
      ExpressionLists lists;
      if(src.hasNestedQuery()) {
        // The nested query is changed in place and handed unchanged to the builder, so its result
        // alone does not force a rebuild.
        visitNode(src.getNestedQuery());
      }
      QueryTerm left = src.getLeftOperand();
      if(src.hasLeftOperand()) {
        newSrc = rewriteTableSource(left);
        if(newSrc != src.getLeftOperand()) {
          rewritten = true;
          left = newSrc;
        } 
      }
      join = src.getFilter();
      if(src.hasFilter()) {
        join = rewriteJoin (src.getFilter());
        if(join != src.getFilter()) {
          rewritten = true;
        }
      }
      lists = src.getModifier();
      if(src.getModifier() != null) {
        lists = rewriteExprLists(lists);
        if(lists != src.getModifier()) {
          rewritten = true;
        }        
      }
      if(!rewritten) {
        return src;
      }        
      return QueryTerm.builder(src.getCatalog(), src.getSchema(), src.getName()).setFallbackName(src.getFallbackName()).
              setFilter(join).setLeftOperand(left).
              setNestedQuery(src.getNestedQuery()).setModifier(lists).setCondition(src.getCondition()).
              setOrdering(src.getOrdering()).build();      
    } finally {
      popAncestor();
    }
  }

  protected Filter rewriteJoin (Filter join) throws Exception {
    Condition cond = join.getCondition();
    QueryTerm src = join.getTable();
    pushAncestor(join);
    try {
      // A condition dropped to null still produces a new Filter, whose condition is then null.
      Condition newCond = rewriteCondition(cond);
      QueryTerm newSrc = rewriteTableSource(src);
      if(cond == newCond && src == newSrc){
        return join;
      }
      return new Filter(join.getType(), newSrc, newCond, join.getFlagA(), join.getFlagB());
    } finally {
      popAncestor();
    }
  }

  /**
   * Columns and conditions are handed off before the ancestor is pushed, because those methods
   * push their own node. A null input falls through every test and comes back as null.
   */
  protected Expression rewriteValue(Expression src) throws Exception {
    if(src instanceof Column) {
      return rewriteExpression((Column)src);
    }
    
    if(src instanceof Condition) {
      return rewriteCondition((Condition)src);
    }
    pushAncestor(src);
    try {
      if (src instanceof BinaryExpression) {
        BinaryExpression binary = (BinaryExpression)src;
        Expression left = rewriteValue(binary.getLeft());
        Expression right = rewriteValue(binary.getRight());
        if (left == binary.getLeft() && right == binary.getRight()) {
          return src;
        }
        return new BinaryExpression(binary.getName(), left, right);
      } else if (src instanceof ExpressionArray) {
        ExpressionArray sarr = (ExpressionArray)src;
        Expression[] darr = new Expression[sarr.getItems().length];
        int i = 0;
        boolean rewritten = false;
        for (Expression expr : sarr.getItems()) { 
          Expression dexpr = rewriteValue(expr);
          if(dexpr != expr) 
            rewritten = true;
          darr[i++] = dexpr;
        }
        return rewritten ? new ExpressionArray(darr) : src;
      } else if (src instanceof UnaryExpression) {          
        UnaryExpression unary = (UnaryExpression)src;
        Expression operand = unary.getOperand();
        Expression newOperand = rewriteValue(operand);
        if (operand == newOperand) {
          return src;
        }
        return new UnaryExpression(unary.getName(), newOperand, unary.getOperator(), unary.getAlias());
      } else if(src instanceof SubqueryExpression) {
        // The subquery is rewritten in place, and the same expression is returned either way.
        visitNode(((SubqueryExpression)src).getQuery());
      }
    
      return src;
    } finally {
      popAncestor();
    }
  }

  protected ExpressionContext rewriteOrderItem(ExpressionContext src) throws Exception {
    // A null order item passes through with no ancestor pushed.
    if (null == src) {
      return src;
    }
    Expression orig = src.getSource();
    pushAncestor(src);
    try {
      Expression newExpr = rewriteValue(orig);
      if (orig == newExpr) {
        return src;
      }
      return new ExpressionContext(newExpr, src.getMetadata(), src.isReadOnly(), src.isCacheable());
    } finally {
      popAncestor();
    }
  }

  /**
   * Returns null to drop a condition. A null input matches no branch and comes back as null, so a
   * missing WHERE or HAVING stays missing.
   */
  protected Condition rewriteCondition(Condition src) throws Exception {
    pushAncestor(src);
    try {
      if (src instanceof BinaryCondition) {
        BinaryCondition bcond = (BinaryCondition)src;
        Expression left = rewriteValue(bcond.getLeft());
        Expression right = rewriteValue(bcond.getRight());
        // When one operand is dropped, the other replaces the whole condition if it is itself a
        // condition; otherwise the whole condition is dropped.
        if (left == null) {
          return (right instanceof Condition) ? (Condition)right : null;
        }
        if (right == null) {
          return (left instanceof Condition) ? (Condition)left : null;
        }
        if (left == bcond.getLeft() && right == bcond.getRight()) {
          return src;
        }
        return new BinaryCondition(left, bcond.getOperator(), right);
      }
      
      if (src instanceof UnaryCondition) {
        UnaryCondition ucond = (UnaryCondition)src;
        Expression operand = rewriteValue(ucond.getOperand());
        if (operand == null) {
          return null;
        }
        if (operand != ucond.getOperand()) {
          return new UnaryCondition(operand);
        }
        return src;
      }
      
      if (src instanceof SubqueryCondition) {
        SubqueryCondition scond = (SubqueryCondition)src;
        Expression expr = rewriteValue(scond.getExpression());
        if (expr == null) {
          throw new Exception(Messages.get("Deleting the left or right expression of SqlCondition is not supported."));
        }
        // visitNode runs first, so the subquery is always walked. The condition is rebuilt when
        // the subquery or the expression changed, reusing the same subquery object.
        if (!visitNode(scond.getSubquery()) && expr == scond.getExpression()) {
          return src;
        }
        return new SubqueryCondition(expr, scond.getSubquery(), scond.getOperator(), scond.getQuantifier());
      }
      
      if (src instanceof ExistsCondition) {
        ExistsCondition scond = (ExistsCondition)src;
        return visitNode(scond.getSubquery()) ? new ExistsCondition(scond.getSubquery()) : src;
      }
      
      if (src instanceof InCondition) {
        InCondition icond = (InCondition)src;
        // A FALSE-operator condition is kept without walking its operands, and a TRUE one is
        // dropped.
        if(icond.getOperator() == Operator.FALSE) {
          return src;
        }
        if(icond.getOperator() == Operator.TRUE) {
          return null; 
        }
        Expression left = rewriteValue(icond.getLeft());
        // With no right side, only the left operand is rewritten, and it may not be dropped.
        if (icond.getRight() == null) {
          if (left == null) {
            throw new Exception(Messages.get("Deleting the left or right expression of SqlCondition is not supported."));
          }
          if (left != icond.getLeft()) {
            return new InCondition(left, icond.getOperator(), icond.getModifier(), null, icond.getEscape());
          }
          return src;
        } else {
          Expression right = rewriteValue(icond.getRight());
          // A null escape comes back as null from rewriteValue, so it only counts as changed when
          // a hook replaces it.
          Expression escape = rewriteValue(icond.getEscape());
          if (left == null || right == null) {
            throw new Exception(Messages.get("Deleting the left or right expression of SqlCondition is not supported."));
          }
          if (left == icond.getLeft() && right == icond.getRight() && escape == icond.getEscape()) {
            return src;
          }
          return new InCondition(left, icond.getOperator(), icond.getModifier(), right, escape);
        }
      }
      return src;
    } finally {
      popAncestor();
    }
  }
  
  /**
   * Items rewritten to null are left out. The original list is returned only when no item changed
   * by reference; for example, [a, b, c] with b dropped gives [a, c].
   */
  protected <T> ObjectList<T> rewriteList(ObjectList<T> exprs) throws Exception {
    ObjectList<T> newList = new ObjectList<>();
    boolean rewritten = false;
    for(T item : exprs) {
      T newItem = rewriteAny(item);
      if(item != newItem) {
        rewritten = true;
      } 
      if(newItem != null) {
        newList.add(newItem);
      }
    }
    return rewritten ? newList : exprs;
  }
  
  
  /**
   * For a SELECT, the columns, tables, criteria, GROUP BY and HAVING are rewritten in that order.
   * For a set operation, both sides are visited. WITH, ORDER BY, LIMIT and OFFSET then follow for
   * every query.
   */
  private boolean rewriteQuery(Query q) throws Exception {
    boolean rewritten = false;
    pushAncestor(q);
    try {
      if(q instanceof SelectQuery) {
        SelectQuery squery = (SelectQuery)q;
        if (rewriteColumns(q)) {
          rewritten = true;
        }
       
        if (rewriteTables(q)) {
          rewritten = true;
        }
      
        if (rewriteCriteria(q)) {
          rewritten = true;
        }
        ObjectList<Expression> grpByItems;
            
        //rewrite GroupBy
        clauseType = ClauseType.GROUPBY;
        grpByItems = rewriteList(squery.getGroupBy());
        if (grpByItems != squery.getGroupBy()) {
          squery.setGroupBy(grpByItems, squery.getGroupByMode());
          rewritten = true;
        }
        
        //rewrite Having
        clauseType = ClauseType.HAVING;
        Condition newHaving = rewriteCondition(squery.getHaving());
        if(newHaving != squery.getHaving()) {
          squery.setHaving(newHaving);
          rewritten = true;     
        }
      } else if(q instanceof CompositeTable){
        CompositeTable ct = (CompositeTable)q;
        Query left = ct.getLeft();
        Query right = ct.getRight();
        // Both sides are visited before combining, so the right side is walked even when the left
        // changed; a null right side is skipped.
        boolean leftRewritten = visitNode(left);
        boolean rightRewritten = right != null && visitNode(right);
        rewritten = leftRewritten || rightRewritten;
      }

      //rewrite With
      if(q.getWith() != null) {
        clauseType = ClauseType.WITH;
        ObjectList<WithItem> newWith = rewriteList(q.getWith());
        if(newWith != q.getWith()) {
          q.setWith(newWith);
          rewritten = true;
        }
      }    
      
      //rewrite Order By
      clauseType = ClauseType.ORDERBY;
      ObjectList<ExpressionContext> orderItems = rewriteList(q.getOrderBy());
      if(orderItems != q.getOrderBy()) {
        q.setOrderBy(orderItems);
        rewritten = true;
      }
      
      //rewrite Limit
      if(q.getLimit() != null) {
        clauseType = ClauseType.LIMIT;
        Expression limit = rewriteValue(q.getLimit());
        if(limit != q.getLimit()) {
          q.setLimit(limit);
          rewritten = true;
        }
      }
      
      //rewrite Offset
      if(q.getOffset() != null) {
        clauseType = ClauseType.OFFSET;
        Expression offset = rewriteValue(q.getOffset());
        if(offset != q.getOffset()) {
          q.setOffset(offset);
          rewritten = true;
        }
      }
    } finally {
      popAncestor();
    }
    return rewritten;
  }
  
  /**
   * VALUES rows are rewritten only for an insert without a source query, between the columns and
   * the tables.
   */
  protected boolean rewriteQueryBlock(QueryBlock block) throws Exception {
    boolean rewritten = false;
    pushAncestor(block);
    try {
      if (rewriteColumns(block)) {
        rewritten = true;
      }
      if(block instanceof InsertBlock) {
        InsertBlock iBlock = (InsertBlock)block;
        if(iBlock.getSourceQuery() == null) {
          if(rewriteValues(iBlock)) {   
            rewritten = true;
          } 
        }
      }
      if (rewriteTables(block)) {
        rewritten = true;
      }
      if (rewriteCriteria(block)) {
        rewritten = true;
      }
      if (rewriteNestedQueries(block)) {
        rewritten = true;
      }
      
    } finally {
      popAncestor();
    }
    return rewritten;
  }

  /**
   * List blocks rewrite their tables and list columns. Other data-change blocks rewrite their
   * tables and then either the change set's table source or its item list.
   */
  protected boolean rewriteDataChange(QueryBlock block) throws Exception {
    boolean rewritten = false;
    pushAncestor(block);
    try {
      if(block instanceof ListBlock) {
        if (rewriteTables(block)) {
          rewritten = true;
        }
        ListBlock x = (ListBlock)block;
        ObjectList<Column> arr = (ObjectList)x.getListColumns();
        ObjectList<Column> newArr = rewriteList(arr);
        if(newArr != arr) {
          x.setListColumns(newArr);
          rewritten = true;
        }
      } else if(block instanceof DataChangeBlock){
        if (rewriteTables(block)) {
          rewritten = true;
        }

        ChangeSet rows = ((DataChangeBlock)block).getChangeSet();
        if(rows instanceof TableChangeSet) {
          TableChangeSet tchgset = (TableChangeSet)rows;
          QueryTerm src = tchgset.getTableSource();
          QueryTerm newSrc = rewriteTableSource(src);
          if(newSrc != src) {
            tchgset.setTableSource(newSrc);
            rewritten = true;
          }
        } else {
          ObjectList columns = rows.getItems();
          ObjectList newExprs = rewriteList(columns);
          if(newExprs != columns) {
            rows.setItems(newExprs);
            rewritten = true;
          }
        }
      }
    } finally {
      popAncestor();
    }
    return rewritten;
  }
  
  private boolean rewriteColumns(QueryBlock block) throws Exception {
    boolean rewritten = false;
    // clauseType is set here rather than by the caller, so hooks see COLUMNS for both selects and
    // other blocks.
    clauseType = ClauseType.COLUMNS;
    ObjectList<Column> select = block.getColumns();
    ObjectList<Column> newSelect = rewriteList(select);
    if(newSelect != select) {
      block.setColumns(newSelect);
      rewritten = true;
    }
    return rewritten;
  }
  
  /**
   * Changes the value arrays in place and passes the same list back to setValues.
   */
  private boolean rewriteValues(InsertBlock iBlock) throws Exception {
    boolean rewritten = false;
    clauseType = ClauseType.VALUES;
    ObjectList<TypedValue> names = iBlock.getColumnNames();
    ObjectList<Expression[]> values = iBlock.getValues();
    
    if(values != null) {
      for(int i = 0; i < values.size(); i++) {
        Expression[] arrExpr = values.get(i);
        for(int j = 0; j < arrExpr.length; j++) {
          Expression expr = arrExpr[j];
          Expression newExpr = rewriteValue(expr);
          if (expr != newExpr) {
            rewritten = true;
            // keep the column name list in step with the rewritten value
            if ((names != null) && (expr instanceof TypedValue)) {
              TypedValue col = (TypedValue)expr;
              int index = names.indexOf(col);
              if (index > -1) {
                if (newExpr instanceof TypedValue) {
                  TypedValue newCol = (TypedValue)newExpr;
                  names.set(index, newCol);
                } else {
                  names.removeAt(index);
                }
              }
            }
            arrExpr[j] = newExpr;
          }
        }    
      }
      if (rewritten) {
        iBlock.setValues(values);
      }
    }
    return rewritten;
  }
  
  private boolean rewriteCriteria(QueryBlock block)throws Exception {
    boolean rewritten = false;
    clauseType = ClauseType.CRITERIA;
    Condition criteria = rewriteCondition(block.getCriteria());
    if(criteria != block.getCriteria()) {
      block.setCriteria(criteria);
      rewritten = true;
    }
    return rewritten;
  }
  
  /**
   * A select's table list goes through rewriteList, so a table rewritten to null is removed; other
   * blocks have a single table source that may be replaced.
   */
  protected boolean rewriteTables(QueryBlock block) throws Exception {
    boolean rewritten = false;
    clauseType = ClauseType.TABLE;
    QueryTerm newSource;
    //SelectQuery has Tables as a List and needs to be dealt with separately.
    if(block instanceof SelectQuery){
      SelectQuery squery = (SelectQuery)block;
      ObjectList<QueryTerm> newTables = rewriteList(squery.getTables());
      if(newTables != squery.getTables()) {
        squery.setTables(newTables);
        rewritten = true;
      }    
    } else if(block.getTableSource() != null) {
      QueryTerm src = block.getTableSource();
      newSource = rewriteTableSource(src);
      if(newSource != src) {
        block.setTableSource(newSource);
        rewritten = true;
      }     
    }
    return rewritten;
  }
  
  private boolean rewriteNestedQueries(QueryBlock block) throws Exception {
    // Exists, nested and set blocks each wrap one query, which is visited as a child node; other
    // blocks report no change.
    clauseType = ClauseType.NESTED_QUERY;
    Query q = null; 
    if(block instanceof ExistsBlock){
      ExistsBlock e = (ExistsBlock)block;
      q = e.getQuery();
    } else if(block instanceof NestedBlock){
      NestedBlock n = (NestedBlock)block;
      q = n.getQuery();
    } else if (block instanceof SetBlock){
      SetBlock s = (SetBlock)block;
      q = s.getQuery();
    }      
    if(q != null ) {
      return visitNode(q);
    }
    return false;
  }

  
  /**
   * Saves the caller's node and clause and restores them after the walk, so the enclosing clause's
   * context is intact when the walk returns or throws.
   */
  protected boolean visitNode(QueryBlock node) throws Exception {
    boolean rewritten = false;

    // The caller's node and clause are pushed before currentNode changes, so the pop in finally
    // puts back exactly what this call replaced.
    contextStack.push(new SavedContext(currentNode, clauseType));
    currentNode = node;

    try {
      if (node instanceof Query) {
        rewritten = rewriteQuery((Query)node);
      } else if(node instanceof ListBlock || node instanceof DataChangeBlock || node instanceof ViewBlock || node instanceof DdlBlock ){
        rewritten = rewriteDataChange(node);
        
      } else {
        rewritten = rewriteQueryBlock(node);
      }
    } finally {
      SavedContext sc = contextStack.pop();
      clauseType = sc.clauseType;
      currentNode = sc.node;
    }

    return rewritten;
  }
  
  /**
   * Column is tested before Expression and QueryTerm before Expression, so the specific rewriters
   * win over rewriteValue. Unmatched types are returned unchanged.
   */
  protected <T> T rewriteAny(T expr) throws Exception {
    if (expr instanceof Column) { 
      return (T)rewriteExpression((Column)expr);
    } else if(expr instanceof QueryTerm) {
       return (T)rewriteTableSource((QueryTerm)expr);
    } else if (expr instanceof Expression) {
        return (T)rewriteValue((Expression)expr);
    } else if (expr instanceof ExpressionContext) {
        return (T)rewriteOrderItem((ExpressionContext)expr);
    } else if(expr instanceof ExpressionContext) {
      return (T)rewriteSortItem((ExpressionContext)expr);
    } else if(expr instanceof WithItem){
      return (T)rewriteWithItem((WithItem)expr);
    }
    return expr;

  }
  
  protected void pushAncestor(SqlNodeMarker child) {
    ancestors.add(child);
  }
  
  /**
   * Returns null when no node is on the path, that is, at the root.
   */
  protected SqlNodeMarker currentAncestor() {
    int size = ancestors.size();
    return size == 0 ? null : ancestors.get(size - 1);
  }
  
  protected void popAncestor(){
    // Each call is paired with a pushAncestor in a try/finally.
    ancestors.remove(ancestors.size() - 1);
  } 
}
