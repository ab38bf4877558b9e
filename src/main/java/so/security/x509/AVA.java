/*
 * Models an attribute as an OID paired with an arbitrary ASN.1 value, encoded as a two-component
 * sequence named type and value. MyType declares that layout. MyValue turns an instance into the
 * ordered component array for encoding and rebuilds one from decoded components. Raw bytes passed
 * in through the public constructor or setValue are wrapped by ASN1ObjectType.getDerEncoded. Going
 * the other way, getValue hands back the raw bytes. The create factory looks up the OID in the
 * shared OIDRegistry and uses that OID's transformer to DER-encode typed content into the value
 * bytes.
 */
package so.security.x509;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.ByteBufferOutputStream;
import so.security.asn1.Input;
import so.security.asn1.OID;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.oid.OIDInfo;
import so.security.asn1.oid.OIDRegistry;
import so.security.asn1.oid.OIDTransformer;
import so.security.asn1.type.ASN1ObjectType;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.OIDType;
import so.security.asn1.type.SequenceType;
import so.security.asn1.x690.der.DerEncodingRule;

/**
 * Represents an AttributeValuePair (AVA).
 * 
 */
public class AVA extends AbstractSeqObject<AVA> {
  private static final String T_NAME = "AVA";

  /**
   * Single shared type instance passed to every constructor; the no-argument MyType constructor
   * names it with T_NAME.
   */
  public static final ASN1Type<AVA> AVA_TYPE = new MyType();

  private static class MyValue extends AbstractSeqObject.AbstractMyValue<MyType, AVA> {
    MyValue(MyType type) {
      super(type);
    }

    /**
     * The array order must match the component order declared in MyType: the OID first, then the
     * value object.
     */
    @Override
    protected Object[] getValues(ASN1EncodingRule encodingRule, AVA value) throws IOException {
      return new Object[] {
        value.oid,
        value.value
      };
    }

    /**
     * Component 0 is read as the OID and component 1 as a generic ASN1Object; a non-null value
     * means decoding into an existing instance rather than creating one.
     */
    @Override
    protected AVA decodeValue(ASN1EncodingRule encodingRule, AVA value, SequenceType seqType, ListIterator<ASN1Value> it) throws IOException {
      OID oid = seqType.get(OID.class, 0, false, it);
      ASN1Object params = seqType.get(ASN1Object.class, 1, false, it);
      // Fields are assigned directly instead of through the setters, so canModify is not called
      // and the decoded ASN1Object is kept as is rather than rebuilt from bytes.
      if (value != null) {
        value.oid = oid;
        value.value = params;
      } else {
        value = new AVA(oid, params);
      }
      return value;
    }
  }

  private static class MyType extends AbstractMyType<AVA> {
    MyType() {
      this(T_NAME);
    }

    /**
     * Component names and order here define the encoded sequence and must stay aligned with
     * getValues and decodeValue.
     */
    MyType(String name) {
      super(AVA.class, name,
        AbstractComponentsASN1Type.comp("type", OIDType.OID_TYPE),
        AbstractComponentsASN1Type.comp("value", ASN1ObjectType.ASN1_OBJECT_TYPE)
      );
    }

    @Override
    protected Class<? extends AbstractMyValue<? extends AbstractMyType<AVA>, AVA>> getASN1ValueClassImpl() {
      return MyValue.class;
    }

    @Override
    protected AbstractMyValue<? extends AbstractMyType<AVA>, AVA> getASN1ValueImpl() {
      return new MyValue(this);
    }
  }

  /**
   * Attribute type identifier; null makes toString fall back to the bare type name.
   */
  private OID oid;
  /**
   * Value held as an ASN.1 object; the byte-based accessors convert to and from raw bytes.
   */
  private ASN1Object value;

  /** Main constructor */
  public AVA() {
    super(AVA_TYPE);
  }

  /**
   * Package-private so decoding can store an already-built ASN1Object without converting it
   * through bytes.
   */
  AVA(OID oid, ASN1Object value) {
    super(AVA_TYPE);
    this.oid = oid;
    this.value = value;
  }

  public AVA(OID oid, byte[] value) {
    super(AVA_TYPE);
    this.oid = oid;
    this.value = ASN1ObjectType.getDerEncoded(value);
  }

  /** Constructor used for decoding. */
  public AVA(Input in) throws IOException {
    super(AVA_TYPE, in);
  }

  /** Constructor used for decoding. */
  public AVA(ASN1EncodingRule encodingRule, Input in) throws IOException {
    super(AVA_TYPE, encodingRule, in);
  }

  /**
   * The value is copied by taking its raw bytes and wrapping them again through setValue, so the
   * copy gets its own value object, while the OID reference is shared.
   */
  @Override
  public AVA copy() throws IOException {
    AVA rval = new AVA();
    rval.setOid(oid);
    rval.setValue(getValue());
    return rval;
  }

  @Override
  protected void visitInner(AObject.Visitor visitor) {
    visitor.element("oid", oid);
    visitor.element("value", value);
  }

  public OID getOid() {
    return oid;
  }

  /**
   * canModify runs before the field is overwritten, so anything it rejects leaves the old OID in
   * place.
   */
  public void setOid(OID oid) {
    canModify();
    this.oid = oid;
  }

  /**
   * Returns null when no value is set, otherwise the raw bytes of the stored object.
   */
  public byte[] getValue() {
    return (value != null) ? value.getRaw() : null;
  }

  public void setValue(byte[] value) {
    canModify();
    this.value = ASN1ObjectType.getDerEncoded(value);
  }

  @Override
  protected String getTName() {
    return T_NAME;
  }

  @Override
  public String toString() {
    // Without an OID the registry has nothing to look up, so only the type name is returned.
    if (oid == null) {
      return "AVA";
    }
    OIDRegistry registry = OIDRegistry.getInstance();
    return registry.print(oid, value, "SHORT");
  }

  /**
   * Returns null when the OID is not registered. The class check uses identity, so passing a
   * subclass or superclass of the transformer's class throws IllegalArgumentException. The content
   * is always written with DER, whatever rule later encodes the AVA.
   */
  public static <V> AVA create(Class<V> type, OID oid, V content) throws IOException {
    OIDRegistry registry = OIDRegistry.getInstance();
    OIDInfo oidInfo = registry.getOIDInfo(oid);
    if (oidInfo == null) {
      return null;
    }
    OIDTransformer transformer = oidInfo.getTransformer();
    if (type != transformer.getClassType()) {
      throw new IllegalArgumentException("Expected " + transformer.getClassType());
    }
    ByteBufferOutputStream out = new ByteBufferOutputStream();
    transformer.write(DerEncodingRule.INSTANCE, out, content);
    return new AVA(oid, out.toByteArray());
  }
}
