/*
 * Decodes and encodes BER INTEGER values as Byte, Short, Integer, Long or BigInteger, chosen by
 * the value class of the ASN1Type. Reading checks the tag with checkImpl and reads the content
 * octets as a two's-complement BigInteger through getBigIntegerContent. It then narrows that
 * BigInteger to the requested class, and getIntegerImpl range-checks it first. Writing puts the
 * tag, then the length, then the shortest two's-complement content, which putContents and
 * putIntegerContents get by dropping redundant leading 0x00 or 0xff octets. One shared INSTANCE
 * serves every value class through instance.
 */
package so.security.asn1.x690.ber;

import java.io.IOException;
import java.math.BigInteger;

import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.Output;

public class BerInteger<I extends Number> extends AbstractERValue<ASN1Type<I>, I> {
  @SuppressWarnings("rawtypes")
  public static <I extends Number> BerInteger<I> instance(Class<I> prototype) {
    return (BerInteger<I>) INSTANCE;
  }

  @SuppressWarnings("rawtypes")
  public static final BerInteger INSTANCE = new BerInteger();

  /**
   * Reads exactly len octets. makePositive treats them as an unsigned magnitude, otherwise they
   * are two's complement, so the single octet 0xff gives 255 or -1. Too few available octets and a
   * zero length are both rejected, since INTEGER content needs at least one octet.
   */
  static BigInteger getBigIntegerContent(Input in, int len, boolean makePositive) throws IOException {
    if (len > in.available()) {
      throw new IOException("short read of integer");
    }
    if (len == 0) {
      throw new IOException("Invalid encoding: zero length Int value");
    }
    byte[] bytes = new byte[len];

    in.get(bytes);
    return makePositive ? new BigInteger(1,bytes) : new BigInteger(bytes);
  }
  public int getInt(BerEncodingRule ber, InputContent ic, ASN1Type<Integer> type) throws IOException {
    return getIntegerImpl(ber, ic, type, 4).intValue();
  }
  public I getInteger(BerEncodingRule ber, InputContent ic, ASN1Type<I> type, int sizeOf) throws IOException {
    return getIntegerImpl(ber, ic, type, sizeOf);
  }
  private static <I extends Number> I getIntegerImpl(BerEncodingRule ber, InputContent ic, ASN1Type<I> type, int sizeOf) throws IOException {
    checkImpl(ic, type);

    int len = sizeOf;
    // A positive sizeOf caps the content length, so sizeOf 4 accepts at most 4 octets; what is
    // then read is all that is available.
    if (sizeOf > 0 && ic.available() > sizeOf) {
      throw new IOException("INTEGER expected " + sizeOf + " bytes but ib block there is " + ic.available());
    }

    len = ic.available();
    
    BigInteger result = BerInteger.getBigIntegerContent(ic, len, false);
    if (ic.available() != 0) {
      throw new IOException("INTEGER extra content " + ic.available());
    }
    Class<I> prototype = type.getValueClass();
    // Without a size bound the BigInteger is returned unchanged, so the value class must accept a
    // BigInteger or Class.cast throws ClassCastException.
    if (sizeOf <= 0) {
      return prototype.cast(result);
    }
    // index = log2(sizeOf): 0 byte, 1 short, 2 int, 3 long
    int index = 0;
    // Counts halvings of sizeOf: 1 gives 0, 2 gives 1, 4 steps tmp through 2 and 1 to give 2, and
    // 8 gives 3.
    for (int tmp = sizeOf >>> 1; tmp != 0; tmp >>>= 1) {
      index++;
    }
    // The bounds at the same index in BI_MIN and BI_MAX prove the value fits before the narrowing
    // below.
    if (result.compareTo(BI_MIN[index]) < 0) {
      throw new IOException(BI_TYPE_NAME[index] + " below minimum valid value");
    }
    if (result.compareTo(BI_MAX[index]) > 0) {
      throw new IOException(BI_TYPE_NAME[index] + " exceeds maximum valid value");
    }
    switch (index) {
      case 0:
        return prototype.cast(result.byteValue());
      case 1:
        return prototype.cast(result.shortValue());
      case 2:
        return prototype.cast(result.intValue());
      case 3:
        return prototype.cast(result.longValue());
      default:
        throw new AssertionError();
    }
  }
  private static final BigInteger[] BI_MIN = new BigInteger[]{BigInteger.valueOf(-0x80L), BigInteger.valueOf(-0x8000L), BigInteger.valueOf(-0x80000000L), BigInteger.valueOf(-0x8000000000000000L)};
  private static final BigInteger[] BI_MAX = new BigInteger[]{BigInteger.valueOf(0x7f), BigInteger.valueOf(0x7fff), BigInteger.valueOf(0x7fffffff), BigInteger.valueOf(0x7fffffffffffffffL)};
  private static final String[] BI_TYPE_NAME = new String[]{"Byte", "Short", "Integer", "Long"};

  @Override
  public I getContent(BerEncodingRule ber, Input in, int len, ASN1Type<I> param) throws IOException {
    // Narrowing uses BigInteger's intValue, longValue, byteValue or shortValue, which keep the
    // low-order bits, and no range check is made here. A value class outside the five handled
    // raises an IOException.
    Number rval = BerInteger.getBigIntegerContent(in, len, false);
    Class<I> prototype = param.getValueClass();
    if (!prototype.equals(BigInteger.class)) {
      if (prototype.equals(Integer.class)) {
        rval = rval.intValue();
      } else if (prototype.equals(Long.class)) {
        rval = rval.longValue();
      } else if (prototype.equals(Byte.class)) {
        rval = rval.byteValue();
      } else if (prototype.equals(Short.class)) {
        rval = rval.shortValue();
      } else {
        throw new IOException("Unsupported type " + prototype);
      }
    }

    return prototype.cast(rval);
  }

  @Override
  protected void check(InputContent ctx, ASN1Type<I> param) throws IOException {
    checkImpl(ctx, param);
  }
  private static <I extends Number> void checkImpl(InputContent ctx, ASN1Type<I> param) throws IOException {
    ASN1Type.Type streemType = ctx.getType();
    ASN1Type.Type expected = param.getType();
    if (!typeEquals(streemType, expected)) {
      throw new IOException("Wrong type: expected " + expected + " type in stream is " + streemType);
    }
  }

  @Override
  protected AbstractIndefinityReader<ASN1Type<I>, I> getIndefinityReader(ASN1Type.Type type) throws IOException {
    // INTEGER is primitive only, so a constructed or indefinite-length encoding is refused.
    throw new IOException("INTEGER cannot be constructed.");
  }

  @Override
  public void put(BerEncodingRule ber, Output out, ASN1Type<I> type, I val) throws IOException {
    putTag(ber, out, type);
    Class<I> prototype = type.getValueClass();
    if (prototype.equals(BigInteger.class)) {
      // toByteArray already gives the minimal two's-complement form, so no trimming is needed.
      byte[] buf = ((BigInteger)val).toByteArray();
      so.security.asn1.x690.LengthHelper.putLength(out, buf.length);
      out.write(buf);
    } else if (prototype.equals(Integer.class)) {
      // Masking to the low 32 bits and encoding 4 octets reproduces the int's own bytes, and the
      // trimming in putContents keeps the sign: -1 gives ff ff ff ff, written as the single octet
      // ff.
      BerInteger.putContents(out, 4, val.longValue() & 0xffffffffL);
    } else if (prototype.equals(Long.class)) {
      BerInteger.putContents(out, 8, val.longValue());
    } else if (prototype.equals(Byte.class)) {
      BerInteger.putContents(out, 4, val.longValue());
    } else if (prototype.equals(Short.class)) {
      BerInteger.putContents(out, 4, val.longValue());
    } else {
      throw new IOException("Unsupported type " + prototype);
    }
  }

  public void putInteger(BerEncodingRule ber, Output out, ASN1Type<I> type, int sizeOf, I value) throws IOException {
    putTag(ber, out, type);
    // sizeOf -1 marks a BigInteger value; any other size goes through putContents as that many
    // octets before trimming.
    if (sizeOf == -1) {
      byte[] buf = ((BigInteger) value).toByteArray();
      so.security.asn1.x690.LengthHelper.putLength(out, buf.length);
      out.write(buf);
    } else {
      long val = value.longValue();
      BerInteger.putContents(out, sizeOf, val);
    }
  }
  public void putInt(BerEncodingRule ber, Output out, ASN1Type<Integer> type, int value) throws IOException {
    putTag(ber, out, type);
    putIntegerContents(out, value);
  }
  
  static void putContents(Output out, int sizeOf, long val) throws IOException {
    byte[] buf = new byte[sizeOf];
    int start = 0;
    long mask = 0xffL;
    int sh = 0;
    // Fills buf big-endian from the low octet upward; mask and sh move together so each octet is
    // shifted down unsigned.
    for (int i = sizeOf - 1; i >= 0; i--) {
      buf[i] = (byte) ((val & mask) >>> sh);
      mask <<= 8;
      sh += 8;
    }
    // Drops a leading 0xff while the next octet's top bit is set, or a leading 0x00 while it is
    // clear, always keeping at least one octet. With sizeOf 4, 127 gives 00 00 00 7f and is
    // written as 7f, while 128 gives 00 00 00 80 and stops at 00 80, because 80 alone would read
    // as -128.
    if (sizeOf > 1) {
      if (buf[0] == -1) {
        for (int j = 0; j < sizeOf - 1; j++) {
          if (buf[j] == -1 && (buf[j + 1] & 0x80) == 0x80) {
            start++;
          } else {
            break;
          }
        }
      } else if (buf[0] == 0x00) {
        for (int j = 0; j < sizeOf - 1; j++) {
          if (buf[j] == 0x00 && (buf[j + 1] & 0x80) == 0x00) {
            start++;
          } else {
            break;
          }
        }
      }
    }
    so.security.asn1.x690.LengthHelper.putLength(out, sizeOf-start);
    out.write(buf, start, sizeOf-start);
  }
  
  /**
   * Same trimming as putContents, fixed at 4 octets for an int; -129 is ff ff ff 7f and is written
   * as ff 7f.
   */
  static void putIntegerContents(Output out, int val) throws IOException {
    byte[] buf = new byte[4];
    int start = 0;
    buf[3] = (byte) (val & 0xff);
    buf[2] = (byte) ((val & 0xff00) >>> 8);
    buf[1] = (byte) ((val & 0xff0000) >>> 16);
    buf[0] = (byte) ((val & 0xff000000) >>> 24);
    if (buf[0] == -1) {
      for (int j = 0; j < 3; j++) {
        if (buf[j] == -1 && (buf[j + 1] & 0x80) == 0x80) {
          start++;
        } else {
          break;
        }
      }
    } else if (buf[0] == 0x00) {
      for (int j = 0; j < 3; j++) {
        if (buf[j] == 0x00 && (buf[j + 1] & 0x80) == 0x00) {
          start++;
        } else {
          break;
        }
      }
    }
    so.security.asn1.x690.LengthHelper.putLength(out, 4-start);
    out.write(buf, start, 4-start);
  }
}
