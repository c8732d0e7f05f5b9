package BranoZo;

import java.util.Enumeration;

 /**
 * Provides switch-like processing.
 *
 * The value (or the value of the item attribute named by attr) is matched
 * against the case children; every matching case is executed. If no case
 * matches, the fallback child is executed.
 *
 * Attributes:
 *   value - the value to match.
 *   attr  - the name of the attribute holding the value to match.
 */

public class ParameterTag
    implements  ChildHandler, Step {
  /**
   * Any of these tag names builds this step.
   */
  static final NameSet TAG_NAMES = new NameSet(
      "select", "rsb:select",
      "api:select", "arc:select",
      "switch");

  private String tagName = null;


  private Template valueExpr;
  private Template attrExpr;

  private Element element;
  private FallbackTag fallbackTag;

  /**
   * Exactly one of value or attr must be given; any other attribute is rejected.
   */
  public ParameterTag(Element element) throws MapException {
    this.element = element;
    tagName = TAG_NAMES.getTagName(element);
    String value;
    String name;
    int rc = 0;
    Enumeration en = this.element.attributes.elements();
    while (en.hasMoreElements()) {
      Attribute attribute = (Attribute) en.nextElement();
      name = attribute.getName();
      value = attribute.getValue();
      if(name.equalsIgnoreCase("value")) {
        valueExpr = new Template(value, this.element);
      }
      else if(name.equalsIgnoreCase("attr")){
        attrExpr = new Template(value, this.element);
      }
      else {
        throw new MapException(getName(), "Unknown attribute " + name + ".", this.element);
      }
      rc++;
    }
    if (valueExpr == null && attrExpr==null) {
      throw new MapException(
          getName(),
          "The parameter value OR attr must be specified for " + getName() + ".",
          this.element);
    }
    if (valueExpr != null && attrExpr != null) {
      throw new MapException(
          getName(),
          "Both value OR attr cannot be specified for " + getName() + ".",
          this.element);
    }
  }

  @Override
  public void execute(ExecutionContext ctx) throws CatalogException {
    ctx.setLine(element.line);
    // Every enter is paired with the exit in the finally block, even when an error is thrown.
    ctx.enterStep(this);
    boolean foundMatch = false;
    try {
      String value;
      value = resolveValue(this, ctx);

      // An ExitSignal stops the remaining cases and skips the fallback without being reported as
      // an error.
      try {
        if(value != null) {
          Enumeration en = element.getChildren().elements();
          while (en.hasMoreElements()) {
            Element item = (Element)en.nextElement();
            // Children that are not cases are skipped here.
            if(item.tag instanceof CaseTag) {
              CaseTag step = (CaseTag)item.tag;
              // Every matching case runs, not only the first; a BreakSignal ends just that case
              // and the loop goes on.
              if(step.matches(value, ctx)) {
                foundMatch = true;
                try {
                  step.execute(ctx);
                }
                catch(BreakSignal be) {}
              }
            }
          }
        }
        // The fallback runs when no case matched, and also when the value is null.
        if(!foundMatch && fallbackTag != null)
          fallbackTag.execute(ctx);
      }
      catch(ExitSignal be){}
    } catch (CatalogException ce) {
      // Errors are reported to the context and then rethrown.
      ctx.reportError(this, ce);
      throw ce;
    } finally {
      ctx.exitStep(this);
    }
  }

  /****
   * Resolves the value to match from either the value or the attr property.
   *
   * @param pT This tag
   * @param exCtx Using this context.
   * @return The value property or the attribute of this object
   * @throws CatalogException
   */
  static public String  resolveValue(ParameterTag pT,ExecutionContext exCtx) throws CatalogException {
    String value;
    if(pT.valueExpr != null) {
      value = pT.valueExpr.evaluate(exCtx);
    }
    else {
      String str = pT.attrExpr.evaluate(exCtx);
      // "item.attr" reads the attribute from the named item; a name without a dot reads it from
      // the current item.
      int dotIndex = str.indexOf('.');
      if (dotIndex != -1) {
        value = exCtx.getItem(str.substring(0,dotIndex)).getValue(str.substring(dotIndex + 1));
      } else {
        value = exCtx.getCurrentItem().getValue(str.substring(dotIndex + 1));
      }
    }
    return value;
  }


  @Override
  public void addChild(Element anE)
  {
    if(anE.tag instanceof FallbackTag) {
      // The fallback is detached so it runs only through this tag; if there are several, the last
      // one is kept.
      this.element.detachChild(anE);
      fallbackTag = (FallbackTag)anE.tag;
    }
  }

  public String getName() {
    return tagName;
  }
  
}
