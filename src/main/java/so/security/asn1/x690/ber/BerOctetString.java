/*
 * Reads and writes OCTET STRING values in both primitive and constructed form. A primitive string
 * is read as its len content octets. A constructed one goes through getConstructed and the IR
 * reader, which checks that each segment is a universal OCTET STRING, decodes it with getContent
 * and appends it to a ByteArrayOutputStream, so the segments come back joined in order. Encoding
 * always writes the primitive form: tag, length, raw octets.
 */
package so.security.asn1.x690.ber;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.Output;

public class BerOctetString extends AbstractERValue<ASN1Type<byte[]>, byte[]> {
  public static final BerOctetString INSTANCE = new BerOctetString();
  /**
   * Shared by every read; the only per-read state is the stream that get creates.
   */
  static final AbstractIndefinityReader<ASN1Type<byte[]>, byte[]> IR = new AbstractIndefinityReader<ASN1Type<byte[]>, byte[]>() {
    @Override
    protected boolean isSupportedTag(ASN1Type<byte[]> param, ASN1Type.Type type, Object... params) {
      return type.getAsn1Class() == ASN1Type.CLASS.UNIVERSAL && type.getTag().getTag() == ASN1Type.Universal.OCTET_STRING.getTag();
    }
    @Override
    protected String getUnsupportedTagMessage(ASN1Type<byte[]> param, ASN1Type.Type type, Object... params) {
      return "getOctetString, not a octet string "+type;
    }
    @Override
    protected void load(BerEncodingRule ber, ERValue<ASN1Type<byte[]>, byte[]> encoder, ASN1Type<byte[]> param, Input in, int len, Object... params) throws IOException {
      byte[] content = encoder.getContent(ber, in, len, param);
      // The shared stream arrives as the first extra parameter, which get passes in through read.
      ByteArrayOutputStream out = (ByteArrayOutputStream) params[0];
      out.write(content);
    }
    @Override
    protected byte[] get(BerEncodingRule ber, ERValue<ASN1Type<byte[]>, byte[]> encoder, ASN1Type<byte[]> param, Input in, int len) throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      read(ber, encoder, param, in, len, out);
      return out.toByteArray();
    }
  };
  
  @Override
  public byte[] getContent(BerEncodingRule ber, Input in, int len, ASN1Type<byte[]> params) throws IOException {
    // Reads exactly len octets into a new array; a zero len yields an empty array.
    byte[] retval = new byte[len];
    in.get(retval);
    return retval;
  }

  /**
   * A constructed string, definite or not, is read segment by segment.
   */
  @Override
  public byte[] getImpl(BerEncodingRule ber, InputContent ctx, ASN1Type<byte[]> param) throws IOException {
    return ctx.getType().isConstructed() ? getConstructed(ber, ctx, param) : super.getImpl(ber, ctx, param);
  }

  @Override
  protected void check(InputContent ctx, ASN1Type<byte[]> param) throws IOException {
    ASN1Type.Type streemType = ctx.getType();
    ASN1Type.Type expected = param.getType();
    // The constructed bit is ignored here because both forms are valid for an OCTET STRING.
    if (!typeEqualsWithoutConstructed(streemType,expected)) {
      throw new IOException("Wrong type: expected "+expected+" type in stream is "+streemType);
    } 
  }

  @Override
  protected AbstractIndefinityReader<ASN1Type<byte[]>, byte[]> getIndefinityReader(ASN1Type.Type type) throws IOException {
    return IR;
  }

  @Override
  public void put(BerEncodingRule ber, Output out, ASN1Type<byte[]> type, byte[] value) throws IOException {
    putTag(ber, out, type);
    so.security.asn1.x690.LengthHelper.putLength(out, value.length);
    out.write(value);
  }
}
