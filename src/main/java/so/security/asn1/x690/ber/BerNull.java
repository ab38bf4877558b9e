/*
 * Reads and writes the ASN.1 NULL value. check accepts only the expected tag with empty content,
 * decoding yields null, and put emits the tag followed by a zero length.
 */
package so.security.asn1.x690.ber;

import java.io.IOException;

import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.Output;

public class BerNull extends AbstractERValue<ASN1Type<Void>, Void> {
  public static final BerNull INSTANCE = new BerNull();
  @Override
  public Void getContent(BerEncodingRule ber, Input in, int len, ASN1Type<Void> params) throws IOException {
    return null;
  }

  @Override
  protected void check(InputContent ctx, ASN1Type<Void> param) throws IOException {
    ASN1Type.Type streemType = ctx.getType();
    ASN1Type.Type expected = param.getType();
    if (!typeEquals(streemType, expected)) {
      throw new IOException("Wrong type: expected " + expected + " type in stream is " + streemType);
    }
    // NULL carries no content octets, so any available content is an encoding error.
    if (ctx.available() != 0) {
      throw new IOException("NULL need to be empty");
    }
  }

  @Override
  protected AbstractIndefinityReader<ASN1Type<Void>, Void> getIndefinityReader(ASN1Type.Type type) throws IOException {
    // NULL is primitive only, so constructed forms are refused.
    throw new IOException("NULL cannot be constructed.");
  }

  @Override
  public void put(BerEncodingRule ber, Output out, ASN1Type<Void> type, Void value) throws IOException {
    putTag(ber, out, type);
    so.security.asn1.x690.LengthHelper.putLength(out, 0);
  }
}
