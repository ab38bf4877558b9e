/*
 * Describes where to reach a service as an access method plus a GeneralName location, encoded as a
 * two-component sequence named accessMethod and accessLocation. The method is kept as an enum, and
 * only two OIDs map to it. Encoding through MyValue converts the enum to its OID and fails if the
 * method is missing. Decoding converts the OID back with AccessMethod.get and rejects any OID
 * outside that pair, so only these two methods survive a round trip. Decoded data either fills an
 * existing instance through the setters or builds a new one.
 */
package so.security.x509;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.OID;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.OIDType;
import so.security.asn1.type.SequenceType;

public class AccessDescription extends AbstractSeqObject<AccessDescription> {
  private static final String T_NAME = "AccessDescription";

  /**
   * OID arcs that AccessMethod maps to CA_ISSUER; the next constant is the one it maps to OSCP.
   */
  private static final OID id_ad_caIssuers = OID.newInstance(new int[] {1, 3, 6, 1, 5, 5, 7, 48, 2});
  private static final OID id_ad_ocsp = OID.newInstance(new int[] {1, 3, 6, 1, 5, 5, 7, 48, 1});

  public static enum AccessMethod {
    CA_ISSUER(id_ad_caIssuers),
    OSCP(id_ad_ocsp);

    private final OID oid;

    AccessMethod(OID oid) {
      this.oid = oid;
    }

    public OID getOid() {
      return oid;
    }

    /**
     * Checks the two known OIDs in turn; any other OID yields null, which decodeValue turns into
     * an IOException.
     */
    public static AccessMethod get(OID oid) {
      if (id_ad_caIssuers.equals(oid)) {
        return CA_ISSUER;
      }
      if (id_ad_ocsp.equals(oid)) {
        return OSCP;
      }
      return null;
    }
  }

  private static class MyType extends AbstractMyType<AccessDescription> {
    MyType() {
      this(T_NAME);
    }

    /**
     * The component order fixed here is the one getValues emits and decodeValue reads by index.
     */
    MyType(String name) {
      super(AccessDescription.class, name,
        AbstractComponentsASN1Type.comp("accessMethod", OIDType.OID_TYPE),
        AbstractComponentsASN1Type.comp("accessLocation", GeneralName.GENERAL_NAME_TYPE)
      );
    }

    @Override
    protected Class<? extends AbstractMyValue<? extends AbstractMyType<AccessDescription>, AccessDescription>> getASN1ValueClassImpl() {
      return MyValue.class;
    }

    @Override
    protected AbstractMyValue<? extends AbstractMyType<AccessDescription>, AccessDescription> getASN1ValueImpl() {
      return new MyValue(this);
    }
  }

  private static class MyValue extends AbstractSeqObject.AbstractMyValue<MyType, AccessDescription> {
    MyValue(MyType type) {
      super(type);
    }

    @Override
    protected Object[] getValues(ASN1EncodingRule encodingRule, AccessDescription value) throws IOException {
      // A missing method fails the encoding with an IOException, whereas a null accessLocation is
      // passed through unchecked.
      AccessMethod accessMethod = value.getAccessMethod();
      if (accessMethod == null) {
        throw new IOException("Missing access method");
      }
      return new Object[] {
        accessMethod.getOid(),
        value.accessLocation
      };
    }

    @Override
    protected AccessDescription decodeValue(ASN1EncodingRule encodingRule, AccessDescription value, SequenceType type, ListIterator<ASN1Value> it) throws IOException {
      // Both components are decoded before the method OID is validated, so an unsupported OID is
      // reported only after the location has been parsed.
      OID accessMethodOid = type.get(OID.class, 0, false, it);
      GeneralName accessLocation = type.get(GeneralName.class, 1, false, it);
      AccessMethod accessMethod = AccessMethod.get(accessMethodOid);
      if (accessMethod == null) {
        throw new IOException("Unsupported AccessMethod " + accessMethodOid);
      }
      // Unlike direct field writes, the setters call canModify, so decoding into an existing
      // instance goes through the same modification check as callers do.
      if (value != null) {
        value.setAccessMethod(accessMethod);
        value.setAccessLocation(accessLocation);
      } else {
        value = new AccessDescription(accessMethod, accessLocation);
      }
      return value;
    }
  }

  /**
   * Declared after the nested classes; every constructor hands this shared type instance to the
   * superclass.
   */
  public static final ASN1Type<AccessDescription> ACCESS_DESCRIPTION_TYPE = new MyType();

  private AccessMethod accessMethod;
  private GeneralName accessLocation;

  /** Main constructor */
  public AccessDescription() {
    super(ACCESS_DESCRIPTION_TYPE);
  }

  public AccessDescription(AccessMethod accessMethod, GeneralName accessLocation) {
    super(ACCESS_DESCRIPTION_TYPE);
    this.accessMethod = accessMethod;
    this.accessLocation = accessLocation;
  }

  /** Constructor used for decoding. */
  public AccessDescription(Input in) throws IOException {
    super(ACCESS_DESCRIPTION_TYPE, in);
  }

  /** Constructor used for decoding. */
  public AccessDescription(ASN1EncodingRule encodingRule, Input in) throws IOException {
    super(ACCESS_DESCRIPTION_TYPE, encodingRule, in);
  }

  /**
   * The enum constant is shared as is, while the location is duplicated through the inherited copy
   * helper.
   */
  @Override
  public AccessDescription copy() throws IOException {
    return new AccessDescription(accessMethod, copy(accessLocation));
  }

  @Override
  protected void visitInner(AObject.Visitor visitor) {
    visitor.element("accessMethod", accessMethod);
    visitor.element("accessLocation", accessLocation);
  }

  public AccessMethod getAccessMethod() {
    return accessMethod;
  }

  public void setAccessMethod(AccessMethod accessMethod) {
    canModify();
    this.accessMethod = accessMethod;
  }

  public GeneralName getAccessLocation() {
    return accessLocation;
  }

  public void setAccessLocation(GeneralName accessLocation) {
    canModify();
    this.accessLocation = accessLocation;
  }

  @Override
  protected String getTName() {
    return T_NAME;
  }

  @Override
  public String toString() {
    // Produces for example "AccessDescription [ AccessMethod = OSCP , AccessLocation = ...]"
    // followed by a newline; unset fields print as null.
    StringBuilder sb = new StringBuilder();
    sb.append(T_NAME).append(" [ ");
    sb.append("AccessMethod = ").append(accessMethod);
    sb.append(" , AccessLocation = ").append(accessLocation);
    sb.append("]\n");
    return sb.toString();
  }
}
