/*
 * Holds an expression together with its metadata and two flags, read-only and cacheable, all in
 * final fields; clone builds a new holder that shares the same source and metadata objects.
 */
package BranoZo;

public class ExpressionContext
	implements SqlNodeMarker
{
	private final Expression source;
	private final Metadata metadata;
	private final boolean readOnly;
	private final boolean cacheable;

	public ExpressionContext(Expression source, Metadata metadata, boolean readOnly, boolean cacheable)
	{
		this.source = source;
		this.metadata = metadata;
		this.readOnly = readOnly;
		this.cacheable = cacheable;
	}

	public String getName()
	{
		// A column gives its own name, and a reference joins its name parts with no separator, so
		// parts a and b give "ab"; any other source gives null.
		return source instanceof Column ? ((Column)source).getName() :
				source instanceof Reference ? ((Reference)source).getNameParts().join("") :
						null;
	}
	public Metadata getMetadata()
	{
		return metadata;
	}
	public Expression getSource()
	{
		return source;
	}
	public boolean isReadOnly()
	{
		return readOnly;
	}
	public boolean isCacheable()
	{
		return cacheable;
	}
	@Override
	public Object clone()
	{
		return new ExpressionContext(source, metadata, readOnly, cacheable);
	}
}
