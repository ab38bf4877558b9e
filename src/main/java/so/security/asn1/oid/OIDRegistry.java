/*
 * Keeps one shared table of OIDInfo entries keyed by the OID's string form and renders OID/value
 * pairs as text. When the class loads, the static block asks ServiceLoader for every OIDSection
 * provider and registers each of its entries. print decodes a value, either DER bytes or an
 * already parsed ASN1Object, and builds a "label=value" string. The label comes from the entry's
 * attribute for the given key, and the value from the entry's transformer. When either is missing
 * or fails, it falls back to the OID string or the raw object.
 */
package so.security.asn1.oid;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import so.security.asn1.ASN1Object;
import so.security.asn1.ByteBufferInput;
import so.security.asn1.OID;
import so.security.asn1.x690.der.DerEncodingRule;

public final class OIDRegistry
{

  /**
   * Static initializers run in textual order, so INSTANCE must be created before the block below
   * fills it; otherwise setOIDInfo would be called on null.
   */
  private final static OIDRegistry INSTANCE = new OIDRegistry();
  static
  {
    ServiceLoader<OIDSection> loader = ServiceLoader.load(OIDSection.class);
    // The loop is inside the try, so an error from one provider ends loading of all providers
    // after it; the error is logged and the class still loads.
    try
    {
      for (Iterator<OIDSection> it = loader.iterator(); it.hasNext();)
      {
        OIDSection section = it.next();
        List<OIDInfo> infos = section.getInfos();
        for (OIDInfo info : infos)
        {
          INSTANCE.setOIDInfo(info.getOID(), info);
        }
      }
    }
    catch (Throwable ex)
    {
      Logger.getLogger(OIDRegistry.class.getName()).log(Level.SEVERE, null, ex);
    }
  }
  private final ConcurrentMap<String, OIDInfo> oids = new ConcurrentHashMap<String, OIDInfo>();

  public boolean setOIDInfo(final OID oid, final OIDInfo<?> info)
  {
    // putIfAbsent keeps the first entry registered for an OID and returns false for any later
    // duplicate, so provider order decides which one wins. ConcurrentHashMap rejects a null info.
    return oids.putIfAbsent(oid.getString(), info) == null;
  }

  public OIDInfo getOIDInfo(String oid)
  {
    return oids.get(oid);
  }

  public OIDInfo getOIDInfo(OID oid)
  {
    return oids.get(oid.getString());
  }

  /**
   * Expects a non-null value. A byte[] becomes uppercase hex, any other array is listed element by
   * element through the Arrays.toString overload for its component type, and anything else uses
   * toString.
   */
  private String print(Object val)
  {
    if (val instanceof byte[])
    {
      return hex((byte[]) val);
    }
    else if (val.getClass().isArray())
    {
      Class<? extends Object> clazz = val.getClass();
      if (!clazz.getComponentType().isPrimitive())
      {
        return Arrays.toString((Object[]) val);
      }
      else if (val instanceof boolean[])
      {
        return Arrays.toString((boolean[]) val);
      }
      else if (val instanceof char[])
      {
        return Arrays.toString((char[]) val);
      }
      else if (val instanceof double[])
      {
        return Arrays.toString((double[]) val);
      }
      else if (val instanceof float[])
      {
        return Arrays.toString((float[]) val);
      }
      else if (val instanceof int[])
      {
        return Arrays.toString((int[]) val);
      }
      else if (val instanceof long[])
      {
        return Arrays.toString((long[]) val);
      }
      else if (val instanceof short[])
      {
        return Arrays.toString((short[]) val);
      }
      else
      {
        return val.toString();
      }
    }
    else
    {
      return val.toString();
    }
  }

  /**
   * Parses the bytes as one DER-encoded object and hands it on; a parse failure is printed and
   * returned as "Error: " plus the message instead of being thrown.
   */
  public String print(OID oid, byte[] der, String keyName)
  {
    try
    {
      ASN1Object value = DerEncodingRule.INSTANCE.getASN1Object(new ByteBufferInput(ByteBuffer.wrap(der)));
      return print(oid, value, keyName);
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
      return "Error: " + ex.getMessage();
    }
  }

  /**
   * For example, if the entry's attribute for keyName is "CN" and its transformer reads "abc", the
   * result is CN="abc". Without that attribute the prefix is "OID:" plus the OID string and a
   * space.
   */
  public String print(OID oid, ASN1Object value, String keyName)
  {
    final StringBuilder sb = new StringBuilder();

    OIDInfo oidInfo = getOIDInfo(oid);
    OIDTransformer transformer = null;
    if (oidInfo != null)
    {
      String val = oidInfo.getInfoString(keyName);
      if (val == null)
      {
        sb.append("OID").append(':').append(oid.getString()).append(' ');
      }
      else
      {
        sb.append(val).append('=');
      }
      transformer = oidInfo.getTransformer();
    }
    else
    {
      sb.append("OID").append(':').append(oid.getString()).append(' ');
    }

    String s = null;
    if (transformer != null)
    {
      try
      {
        // A String result is quoted, null becomes an empty value, and other objects go through
        // print(Object); an IOException leaves s null so the raw form below is used.
        Object val = transformer.read(value);
        if (val != null)
        {
          if (val instanceof String)
          {
            s = "\"" + val + "\"";
          }
          else
          {
            s = print(val);
          }
        }
        else
        {
          s = "";
        }
      }
      catch (IOException ex)
      {
        Logger.getLogger(OIDRegistry.class.getName()).log(Level.SEVERE, null, ex);
      }
    }

    if (s == null)
    {
      // The raw object is prefixed with '#' so undecoded values can be told apart from transformed
      // ones.
      s = "#" + value;
    }

    sb.append(s);
    return sb.toString();
  }

  private static String hex(byte[] buf)
  {
    final StringBuilder sb = new StringBuilder();
    for (int i = 0; i < buf.length; i++)
    {
      // Masking maps the signed byte to 0..255 and short results are zero-padded, so -1 gives
      // "FF", 10 gives "0A", and an empty array gives "".
      final int a = buf[i] & 0xFF;
      final String s = Integer.toHexString(a).toUpperCase();
      if (s.length() < 2)
      {
        sb.append('0');
      }
      sb.append(s);
    }

    return sb.toString();
  }

  /**
   * The returned registry already holds every entry the static block loaded.
   */
  public static OIDRegistry getInstance()
  {
    return INSTANCE;
  }

}
