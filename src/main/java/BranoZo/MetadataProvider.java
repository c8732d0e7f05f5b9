/*
 * Metadata lookups: listing objects of a kind, checking and resolving objects by name, and
 * resolving identifiers.
 */
package BranoZo;

import java.io.IOException;

public interface MetadataProvider extends Provider {

	ObjectInfo[] listObjects(String ownerId, String keyId, String objectKind) throws IOException, CatalogException;

	boolean hasObject(String ownerId, String name) throws IOException, CatalogException;

	String getObjectId(String ownerId, String name) throws IOException, CatalogException;

	String resolveName(String identifier) throws IOException, CatalogException;
}
