/*
 * Serves a connection's properties by name, each value wrapped in a one-element Vector. Three
 * reserved names are computed rather than read: the hash code, the connection object, and a
 * default location. Writes are only allowed for underscore-prefixed names other than _hashcode.
 */
package BranoZo;

import java.io.File;
import java.util.List;
import java.util.Vector;

public class ConnectionPropertyProvider implements  PropertyProvider {
  Properties2 connection;

  public 
  ConnectionPropertyProvider(Properties2 connection) {
    this.connection = connection;
  }

  @Override
  public Vector getValues(String propertyName) {
    String ret = null;
    if (propertyName.equals("_hashcode")) {
      ret = connection.getHashCodeString();
    } else if (propertyName.equalsIgnoreCase("connectionobject")) {
      // Special case for the connection object
      ret = connection.getConnectionObject();
    } else if (propertyName.equals("_defaultlocation")) {
      ret = connection.getProperty("Location");
      // An empty or missing Location falls back to the parent folder of the connection's file
      // path. If that lookup throws, ret keeps its null or empty value.
      if ((ret==null || ret.length()==0)) {
        // Fall back to the parent folder of the connection's file path
        try {
          File file = new File(connection.getFilePath());
          ret = file.getParent();
        } catch (Exception ignore) {}
      } else if (ret.startsWith("file://")) {
        ret = ConfigUtils.fileUrlToPath(ret);
      }
    } else {
      ret = connection.getProperty(propertyName);
    }

    // Only null becomes a null result; an empty string is still wrapped in a Vector.
    if (null==ret) return null;

    Vector vec = new Vector();
    vec.add(ret);
    return vec;
  }

  @Override
  public String setValue(String propertyName, String value) {
    //don't allow setting of properties not reserved
    if (!propertyName.startsWith("_")
    || propertyName.equals("_hashcode")) {
      // Returning null rejects the write, so "Location" or "_hashcode" is not stored, but "_x" is.
      return null;
    }
    connection.set(propertyName, (Object) value);
    return value;
  }

  @Override
  public String[] getNames() {
    List propList = connection.getPropertyNames();
    // connectionobject is added because getValues answers it even though it is not among the
    // connection's stored property names.
    propList.add("connectionobject");
    return (String[]) propList.toArray(new String[propList.size()]);
  }

  @Override
  public String getName() {
    return "_connection";
  }
}
