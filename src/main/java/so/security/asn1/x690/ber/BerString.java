/*
 * Decodes and encodes ASN.1 character string types under BER by treating their content as an OCTET
 * STRING. Reading checks the element's tag, re-labels the element as OCTET STRING so the
 * octet-string decoder reads the bytes, and lets the string type turn those bytes into a String.
 * Writing encodes the string's bytes as an OCTET STRING and then writes the string type's own
 * class and tag number.
 */
package so.security.asn1.x690.ber;

import java.io.IOException;
import java.nio.ByteBuffer;

import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.ByteBufferInput;
import so.security.asn1.ByteBufferOutputStream;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.AbstractCharacterStringType;
import so.security.asn1.type.OctetStringType;
import so.security.asn1.x690.TagHelper;

public class BerString
        extends AbstractERValue<AbstractCharacterStringType, String> {

    public static final BerString INSTANCE = new BerString();

    private InputContent getInputContent(Input in) throws IOException {
        // Reuses an already parsed element so its tag and length are not read a second time;
        // otherwise parses them from in.
        return in instanceof InputContent ? (InputContent) in : new InputContent(in);
    }

    @Override
    public String getContent(BerEncodingRule ber, Input in, int len, AbstractCharacterStringType param) throws IOException {
        InputContent ic = getInputContent(in);
        ASN1Type.Type streemType = ic.getType();
        ASN1Type.Type type = param.getType();
        if (!typeEquals(streemType, type)) {
            throw new IOException("Wrong tagged idetifier. " + streemType + " for " + param);
        }
        // replaceType keeps the element's content and length but gives it the OCTET STRING tag, so
        // the bytes are read with OCTET STRING rules.
        OctetStringType taggedType = OctetStringType.OCTET_STRING_TYPE;
        in = ic.replaceType(taggedType.getType());

        ASN1Value<byte[]> asnValue = taggedType.getValue(ber, in);
        byte[] buf = asnValue.getValue();
        return param.decode(buf);
    }

    @Override
    protected void check(InputContent ctx, AbstractCharacterStringType param)
            throws IOException {
        ASN1Type.Type streemType = ctx.getType();
        ASN1Type.Type expected = param.getType();
        if (!typeEquals(streemType, expected)) {
            throw new IOException("Wrong type: expected " + expected + " type in stream is " + streemType);
        }
    }

    @Override
    protected String getConstructed(BerEncodingRule ber, InputContent ctx, AbstractCharacterStringType param) throws IOException {
        // len is the number of bytes still available in the element's content.
        return getContent(ber, ctx, ctx.available(), param);
    } 

    @Override
    protected AbstractIndefinityReader<AbstractCharacterStringType, String> getIndefinityReader(ASN1Type.Type type) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put(BerEncodingRule ber, Output out, AbstractCharacterStringType type, String value) throws IOException {
        byte[] content = type.encode(value);
        ByteBufferOutputStream bout = new ByteBufferOutputStream();
        ber.putOctetString(bout, OctetStringType.OCTET_STRING_TYPE, content);
        ByteBuffer buf = bout.getByteBuffer();
        Input in = new ByteBufferInput(buf) {};
        // The OCTET STRING encoder's tag is read back only to learn whether it chose the primitive
        // or the constructed form. That bit is then written with the string type's own class and
        // tag number.
        ASN1Type.Type choosenType = TagHelper.loadTag(in);
        TagHelper.putTag(out, (byte)type.getAsn1Class().getId(), choosenType.isConstructed(), type.getType().getTag().getTag());
        out.write(buf);
    }
}
