/*
 * Decodes and encodes ASN.1 CHOICE values under BER by matching an element's identifier to one
 * alternative. getContent checks the identifier class and finds the alternative with findType. It
 * then either lets that alternative read the element as it is, re-labels the element with the
 * alternative's own type, or steps inside an explicit wrapper when the alternative is itself an
 * untagged CHOICE. put does the reverse and writes the encoded alternative under the choice's
 * context-specific tag. Both directions must treat nested CHOICE alternatives alike for round
 * trips to work.
 */
package so.security.asn1.x690.ber;

import java.io.IOException;
import java.nio.ByteBuffer;

import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.ByteBufferInput;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.Choice;
import so.security.asn1.type.ChoiceType;
import so.security.asn1.type.NamedType;
import so.security.asn1.x690.LengthHelper;
import so.security.asn1.x690.TagHelper;

public class BerChoice extends AbstractERValue<ChoiceType, ASN1Value> {
    /**
     * The class has no fields, so one shared instance serves every choice type.
     */
    public static final BerChoice INSTANCE = new BerChoice();

    private InputContent getInputContent(Input in) throws IOException {
        return in instanceof InputContent
                ? (InputContent) in : new InputContent(in);
    }

    @Override
    public ASN1Value getContent(BerEncodingRule ber, Input in, int len, ChoiceType params) throws IOException {
        InputContent ic = getInputContent(in);
        ASN1Type.Type type = ic.getType();
        // Unless the choice auto-detects by universal tags, alternatives are told apart only by
        // context-specific tags, so any other class is rejected before the lookup.
        if (!params.isAutoDetect() && type.getAsn1Class() != ASN1Type.CLASS.CONTEXT) {
            throw new IOException("Wrong class of idetifier. " + type.getAsn1Class());
        }
        ASN1Type asn1Type = params.findType(type);
        if (asn1Type == null) {
            throw new IOException("There is no tag " + type + " in choice " + params);
        }
        // NamedType layers are peeled off because only the real type shows whether the alternative
        // is a nested CHOICE.
        ASN1Type realType = asn1Type;
        while (realType instanceof NamedType) {
            realType = ((NamedType) realType).getAsn1Type();
        }
        if (realType instanceof Choice) {
            Choice c = (Choice) realType;
            // An untagged inner CHOICE is written under an explicit context tag (see put), so a
            // fresh InputContent over the underlying input reads the inner element's own header
            // next.
            if (!c.isReplaceTAG()) {
                ic = new InputContent(ic.getInput());
            } else {
                ic.replaceType(asn1Type.getType());
            }
        } else if (!params.isAutoDetect()) {
            ic = ic.replaceType(asn1Type.getType());
        }
        return asn1Type.getValue(ber, ic);
    }

    @Override
    protected void check(InputContent ctx, ChoiceType param) throws IOException {
        ASN1Type.Type streemType = ctx.getType();
        if (!param.isAutoDetect() && streemType.getAsn1Class() != ASN1Type.CLASS.CONTEXT) {
            throw new IOException("Wrong class of idetifier. " + streemType.getAsn1Class());
        }
    }

    @Override
    protected ASN1Value getConstructed(BerEncodingRule ber, InputContent ctx, ChoiceType param) throws IOException {
        return getContent(ber, ctx, ctx.available(), param);
    }

    @Override
    protected AbstractIndefinityReader<ChoiceType, ASN1Value> getIndefinityReader(ASN1Type.Type type) throws IOException {
        // Indefinite-length CHOICE content is not handled and ends in
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public void put(BerEncodingRule ber, Output out, ChoiceType type, ASN1Value value) throws IOException {
        ASN1Type asnType = value.getType();
        int tag = type.getTagOf(asnType);
        if (tag == -1) {
            throw new IOException(
                    "Cannot find tag for type " + asnType + " in choice " + type);
        }
        if (type.isAutoDetect()) {
            // Value already carries its own BER tag
            value.encode(ber, out);
        } else {
            Output bout = out.makeNew(ber, true, true);
            value.encode(ber, bout);
            // The alternative is encoded into a scratch output first, because its identifier and
            // length must be known before the choice tag is written.
            ByteBuffer buf = bout.getByteBuffer();
            // A tag on an alternative that is itself an untagged CHOICE is always explicit: the
            // whole inner element goes under a constructed choice tag, as the decoder reads it.
            ASN1Type real = asnType;
            while (real instanceof NamedType) {
                real = ((NamedType) real).getAsn1Type();
            }
            if (real instanceof Choice && !((Choice) real).isReplaceTAG()) {
                TagHelper.putTag(out, (byte) -128, true, tag);
                LengthHelper.putLength(out, buf.remaining());
                out.write(buf);
                return;
            }
            // Reading the alternative's identifier supplies its constructed bit, which the context
            // tag keeps; getContent later swaps that tag back to the alternative's type.
            Input in = new ByteBufferInput(buf);
            ASN1Type.Type choosenType = TagHelper.loadTag(in);
            // Context-specific class with the choice tag
            TagHelper.putTag(out, (byte) -128, choosenType.isConstructed(), tag);
            out.write(buf);
        }
    }

}
