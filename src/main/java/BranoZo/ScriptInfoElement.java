/*
 * Script step built from an info element whose tag is one of info, rsb:info, api:info or arc:info.
 * The constructor reads the known attributes, keeps those with the "other" prefix and rejects the
 * rest. It then renders a ScriptFragment that wraps a same-tag element, with normalized attribute
 * names and the element's own content, in an rsb:script root. When executed, the step only records
 * its line and enters and leaves the context.
 */
package BranoZo;

import java.util.Enumeration;
import java.util.Hashtable;

public class ScriptInfoElement implements Step
{
	static final NameSet infoKeys = new NameSet("info", "rsb:info", "api:info", "arc:info");

	private String tagName = null;
	private ScriptFragment script = null;
	private Element source;

	public ScriptInfoElement(Element e )
		throws MapException
	{
		this.source = e;
		this.tagName = infoKeys.getTagName(this.source);

		String description = "";
		String keywords = "";
		String title = "";
		String treatas = "list";
		String url = "";
		String properties = "";
		// validate has three states: -1 when the attribute is absent, 1 for "true" and 0 for any
		// other value.
		int validate = -1;
		String compileoptions = "";
		String connection = "";
		String restrictuser = "";
		String restrictrole = "";
		Hashtable otherAttrs = new Hashtable();
		NameValidator.validate(this.source.getQualifiedName());
		Enumeration eMore = this.source.attributes.elements();

		while (eMore.hasMoreElements())
		{
			Attribute a = (Attribute)eMore.nextElement();
			String attName = a.getName();
			String attValue = a.getValue();

			// desc, title and url match by case-sensitive prefix, so "description" and "descr"
			// both set description. The later checks lowercase the name first.
			if (attName.startsWith("desc"))
			{
				description = attValue;
			}
			else if (attName.startsWith("title"))
			{
				title = attValue;
			}
			else if (attName.startsWith("url"))
			{
				url = attValue;
			}
			else if (attName.toLowerCase().equals("treatas"))
			{
				treatas = attValue;
			}
			else if (attName.toLowerCase().equals("keywords"))
			{
				keywords = attValue;
			}
			else if (attName.toLowerCase().startsWith("prop"))
			{
				properties = attValue;
			}
			else if (attName.toLowerCase().equals("validate"))
			{
				validate = attValue.toLowerCase().equals("true") ? 1 : 0;
			}
			else if (attName.toLowerCase().equals("compileoptions"))
			{
				compileoptions = attValue;
			}
			else if (attName.toLowerCase().equals("connection"))
			{
				connection = attValue;
			}
			else if (attName.toLowerCase().equals("restrictuser"))
			{
				restrictuser = attValue;
			}
			else if (attName.toLowerCase().equals("restrictrole"))
			{
				restrictrole = attValue;
			}
			else if (a.getPrefix().equals("other"))
			{
				otherAttrs.put("other:" + attName, attValue);
			}
			else
			{
				// Any other attribute makes construction fail.
				throw new MapException(this.getTagName(), "Attribute " + attName + " is not recognized by Info" + " keyword.", this.source);
			}
		}

		StringBuilder builder = new StringBuilder();
		builder.append("<rsb:script xmlns=\"").append("http://www.rssbus.com/ns?RsbOps/v2/").append("\" xmlns:api=\"").append("http://www.rssbus.com/ns?RsbOps/v2/").append("\" xmlns:rsb=\"").append("http://www.rssbus.com/ns?RsbOps/v2/").append("\" xmlns:other=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" >");
		builder.append("<").append(this.getTagName()).append(" description=\"").append(description);
		builder.append("\" keywords=\"").append(keywords);
		builder.append("\" title=\"").append(title);
		builder.append("\" treatas=\"").append(treatas);
		builder.append("\" url=\"").append(url);
		builder.append("\" properties=\"").append(properties);
		builder.append("\" compileoptions=\"").append(compileoptions);
		builder.append("\" connection=\"").append(connection);
		builder.append("\" restrictuser=\"").append(restrictuser);
		builder.append("\" restrictrole=\"").append(restrictrole);

		String key;
		// Each pass assigns key in the body and appends that pair in the update clause. Hashtable
		// gives no key order, so the order of these attributes in the output is unspecified.
		for (Enumeration en = otherAttrs.keys(); en.hasMoreElements(); builder.append("\" ").append(key).append("=\"").append((String)otherAttrs.get(key)))
		{
			key = (String)en.nextElement();
		}

		builder.append("\" ");
		// validate is written only when the source element had the attribute, so an absent
		// attribute stays absent in the output.
		if (validate != -1)
		{
			builder.append("validate=\"").append(validate == 1 ? "true" : "false").append("\" ");
		}

		builder.append(">");
		this.script = new ScriptFragment(this.getTagName(), ConfigUtils.resolvePath(this.source.document.path));
		// Empty source content is passed as null. The closing pieces rebuild the end of the tag
		// and of the rsb:script root.
		this.script.setContent(builder.toString(), this.source.content != null && this.source.content.length() > 0 ? this.source.content.toString() : null, "</", this.getTagName(), "></rsb:script>");
	}

	@Override
	public void execute(ExecutionContext ctx) throws CatalogException
	{
		ctx.setLine(this.source.line);
		ctx.enterStep(this);
		ctx.exitStep(this);
	}

	public ScriptFragment getScript()
	{
		return this.script;
	}

	public String getTagName()
	{
		return this.tagName;
	}
}
