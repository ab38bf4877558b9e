/*
 * Holds an OID together with a name, an optional transformer for its values, and a read-only map
 * of extra attributes that callers query by key, with typed getters that convert or filter the
 * stored object.
 */
package so.security.asn1.oid;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import so.security.asn1.OID;

public class OIDInfo<V>
{
  private final OID oid;
  private final String name;
  private final OIDTransformer<V> transformer;

  private final Map<String, Object> info;

  public OIDInfo(final OID oid, final String name, final OIDTransformer<V> transformer, final Map<String, Object> info)
  {
    this.oid = oid;
    this.name = name;
    this.transformer = transformer;
    // The map is copied before wrapping, so later changes to the caller's map are not seen here; a
    // null map makes the HashMap constructor throw NullPointerException.
    this.info = Collections.unmodifiableMap(new HashMap<String, Object>(info));
  }

  public OID getOID()
  {
    return oid;
  }

  public String getName()
  {
    return name;
  }

  public OIDTransformer<V> getTransformer()
  {
    return transformer;
  }

  public Object getInfo(String key)
  {
    return info.get(key);
  }

  public String getInfoString(String key)
  {
    final Object val = info.get(key);

    // A missing key gives null, and a non-String value is turned into text with toString, so an
    // Integer 5 reads back as "5".
    return val instanceof String ? (String) val : val == null ? null : val.toString();
  }

  public Boolean getInfoBoolean(String key)
  {
    final Object val = info.get(key);

    // Only a stored Boolean is returned; any other value, including the text "true", gives null.
    return val instanceof Boolean ? (Boolean) val : null;
  }
  
}
