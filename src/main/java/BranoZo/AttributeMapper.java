package BranoZo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Maps data from one path to another using a mapping scheme.
 */

public class AttributeMapper implements Step
{
	static final NameSet MAP_NAMES = new NameSet
		("map",
		 "rsb:map",
		 "api:map",
		 "arc:map");
	// *** Instance Variables ***
	private String name = null;
	private Template fromStep;
	private Template toStep;
	private Template mapStep;
	Hashtable mappings = null;
	String cachedMap = null;
	private Element element;

	// *** Constructors ***

	/**
	 * Constructs an AttributeMapper step and initializes it with
	 * data from the provided element.
	 *
	 * @param e An Element object that is used to initialize this step.
	 * @throws MapException
	 *
	 */
	public AttributeMapper(Element e)
		throws MapException
	{
		element = e;
		name = MAP_NAMES.getTagName(e);
		int matchCount = 0;

		// Attribute names starting with "in" or "out" act as aliases for "from" and "to". A
		// repeated attribute overwrites the earlier template.
		for (Enumeration en = element.attributes.elements();
			 en.hasMoreElements();)
		{
			Attribute attr = (Attribute) en.nextElement();
			String attrName = attr.getName();
			String attrValue = attr.getValue();

			if (attrName.equals("from") ||
				attrName.startsWith("in"))
			{
				fromStep = new Template(attrValue, element);
				matchCount++;
			}
			else if (attrName.equals("to") ||
					 attrName.startsWith("out"))
			{
				toStep = new Template(attrValue, element);
				matchCount++;
			}
			else if (attrName.equals("map"))
			{
				mapStep = new Template(attrValue, element);
				matchCount++;
			}
			else
				throw new MapException(getName(), "Unknown attribute \"" + attrName + "\".", element);
		}
		// All three templates are required; any other attribute name was already rejected above.
		if (fromStep == null ||
			toStep == null ||
			mapStep == null)
			throw new MapException(getName(), "The \"from\", \"to\" and \"map\" attributes must be specified.", element);
	}

	// *** Public Methods ***

	/**
	 * Runs this step in the given execution context.
	 *
	 * @param c The execution context.
	 * @throws CatalogException
	 */
	@Override
	public void execute(final ExecutionContext c)
		throws CatalogException
	{
		c.setLine(this.element.line);
		c.enterStep(this);

		try
		{
			execute(this, c);
		}
		catch (final CatalogException ce)
		{
			// The error is reported to the context and then rethrown. exitStep runs whether the
			// step succeeds or fails.
			c.reportError(this, ce);
			throw ce;
		}
		finally
		{
			c.exitStep(this);
		}
	}

	// ***********************************
	// * Copy values from one item to another
	// ***********************************
	private static void copyValues(String from, String to, Row f, Row t)
		throws CatalogException
	{
		// A null result copies nothing. Values are written as to#1, to#2 and so on, in source
		// order.
		Vector v = f.getValues(from, true);
		if (v == null) return; // ignore null values
		for (int i = 0; i < v.size(); ++i)
			t.addValue(to + "#" + (i + 1), (String)v.elementAt(i));
	}

	/** Executes the attribute mapping on a particular context. Used internally. */
	public static void execute(AttributeMapper step,
							   ExecutionContext ec)
		throws CatalogException
	{
		String chr;
		Row fromRow = ec.findItem(step.fromStep.evaluate(ec));
		// The input item must already exist. The output item is created when missing.
		if (fromRow == null)
			throw new MapException(step.getName(), "The input item " + step.fromStep.evaluate(ec) + " could not be found.", step.element);
		Row toRow = ec.getOrCreateItem(step.toStep.evaluate(ec));
		// Mappings are parsed once and cached on the step, and re-parsed only when the map
		// template is dynamic. A map string that fails to parse is not cached.
		if (step.cachedMap == null ||
			step.mapStep.isDynamic())
		{
			String map = step.mapStep.evaluate(ec);
			step.mappings = new Hashtable();
			String token = "";
			String lastKey = null;

			// States
			final int NEED_KEY = 1;
			final int NEED_VALUE = 2;

			// Tokenize the string
			int state = NEED_KEY;
			for (int x = 0; x < map.length(); x++)
			{
				chr = map.substring(x, x + 1);
				// Any other character ends a token. Tokens alternate key and value, so "a -> b, c
				// -> d" yields a=b and c=d.
				if (((chr.compareTo("A") >= 0) && (chr.compareTo("Z") <= 0)) || ((chr.compareTo("a") >= 0) && (chr.compareTo("z") <= 0)) || ((chr.compareTo("0") >= 0) && (chr.compareTo("9") <= 0)) || (chr.equals(":")) || (chr.equals("@")) || (chr.equals("#")) || (chr.equals("_")) || (chr.equals("*")) || (chr.equals("-") && x + 1 < map.length() && !map.substring(x + 1, x + 2).equals(">"))) // Matches 0..9, A..Z, a..z, ':', '@', '#', '_', '*' and a '-' that does not start "->".
					token = token + chr;
				else if (!token.equals(""))
				{
					if (state == NEED_KEY)
					{
						state = NEED_VALUE;
						lastKey = token.toString();
						token = "";
					}
					else
					{
						state = NEED_KEY;
						step.mappings.put(lastKey, token);
						token = "";
					}
				}
			}
			// A key left without a value, whether trailing or already pending, makes the map
			// string invalid.
			if (!token.equals(""))
				if (state == NEED_VALUE)
					step.mappings.put(lastKey, token);
				else
					throw new MapException(step.getName(), "Invalid map string.", step.element);
			else if (state == NEED_VALUE)
				throw new MapException(step.getName(), "Invalid map string.", step.element);
			step.cachedMap = map;
		}
		boolean foundAggregate = false;
		for (Enumeration en = step.mappings.keys(); en.hasMoreElements();)
		{
			// Any mapping enumerated after an aggregate one is rejected. Hashtable order is
			// unspecified.
			if (foundAggregate) throw new MapException(step.getName(), "The map can have only one mapping if an aggregate map (foo:* -> bar:*) is used.", step.element);
			String from = (String)en.nextElement();
			String to = (String)step.mappings.get(from);
			int pos_f = from.indexOf('*');
			int pos_t = to.indexOf('*');
			// A '*' in the value makes this an aggregate mapping, and the key must then contain a
			// '*' as well.
			if (pos_t != -1) // Aggregate mapping
			{
				foundAggregate = true;
				if (pos_f == -1) throw new MapException(step.getName(), "If the source maps to more than one attribute, the destination cannot be a single attribute.", step.element);
				// Attributes of the input row matching the value pattern are read. Each one is
				// written under the key's prefix plus the match from the value's '*' position: key
				// "out:*", value "in:*" and match "in:x" give "out:x".
				Vector v = fromRow.getColumnNames(to, true);
				for (int i = 0; i < v.size(); ++i)
				{
					String newFrom = from.substring(0, pos_f) + v.elementAt(i);
					copyValues((String)v.elementAt(i), newFrom.substring(0, pos_f) + ((String)v.elementAt(i)).substring(pos_t), fromRow, toRow);
				}
			}
			else
				copyValues(to, from, fromRow, toRow);
		}
	}

	// *** Internal Methods ***
	public String getName()
	{
		return name;
	}

}
