/*
 * Reads and writes OBJECT IDENTIFIER values. Decoding hands the len content octets to the OID
 * constructor, while encoding writes the tag, the length of the OID's pre-encoded content, then
 * that content. check only compares the stream's tag type with the expected one.
 */
package so.security.asn1.x690.ber;

import java.io.IOException;

import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.OID;
import so.security.asn1.Output;
import so.security.asn1.type.OIDType;

public class BerOID extends AbstractERValue<OIDType, OID> {

  public static final BerOID INSTANCE = new BerOID();
  
  @Override
  public OID getContent(BerEncodingRule ber, Input in, int len, OIDType param) throws IOException {
    return new OID(in, len);
  }

  @Override
  protected void check(InputContent ctx, OIDType param) throws IOException {
    ASN1Type.Type streemType = ctx.getType();
    ASN1Type.Type expected = param.getType();
    if (!typeEquals(streemType,expected)) {
      throw new IOException("Wrong type: expected "+expected+" type in stream is "+streemType);
    } 
  }

  @Override
  protected AbstractIndefinityReader<OIDType, OID> getIndefinityReader(ASN1Type.Type type) throws IOException {
    throw new IOException("OID cannot be constructed.");
  }

  @Override
  public void put(BerEncodingRule ber, Output out, OIDType type, OID value) throws IOException {
    // The encoded content is fetched first so its length is ready for putLength right after the
    // tag.
    final byte[] encodeContent = value.getEncodeContent();
    putTag(ber, out, type);
    so.security.asn1.x690.LengthHelper.putLength(out, encodeContent.length);
    out.write(encodeContent);
  }
}
