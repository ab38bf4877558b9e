/*
 * Wraps an ASN.1 SEQUENCE OF RDN values and renders them as a distinguished-name string. Elements
 * come either from an array or from decoding an Input through the shared RDN_SEQUENCE_TYPE, whose
 * value class rebuilds instances from decoded RDN arrays. The rendered string is cached in dn and
 * cleared whenever the element array is replaced, so getDN and toString rebuild it only after a
 * change.
 */
package so.security.x509;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqOfObject;

// RDNSequence ::= SEQUENCE OF RelativeDistinguishedName
public class RDNSequence extends AbstractSeqOfObject<RDNSequence, RDN> {

    private static final String T_NAME = "RDNSequence";
    public static final ASN1Type<RDNSequence> RDN_SEQUENCE_TYPE = new MyType();
    /**
     * Lazily built text form of the elements; null means it has not been built yet or was cleared
     * by setRDNS or _setElements.
     */
    private String dn;

    public RDNSequence(RDN[] rdns) {
        super(RDN_SEQUENCE_TYPE, rdns);
    }

    public RDNSequence(Input in) throws IOException {
        super(RDN_SEQUENCE_TYPE, in);
    }

    public RDNSequence(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(RDN_SEQUENCE_TYPE, encodingRule, in);
    }

    @Override
    protected RDNSequence copyImpl(RDN[] elements) {
        return new RDNSequence(elements);
    }

    public RDN[] getRDNS() {
        return getClonedElements();
    }

    /**
     * Stores the caller's array reference after canModify() runs, and drops the cached DN so the
     * next getDN reflects the new elements.
     */
    public void setRDNS(RDN... rdns) {
        canModify();
        this.elements = rdns;
        dn = null;
    }

    /**
     * Builds the string on first use; if elements is null, generateDN leaves dn null and this
     * returns null.
     */
    public String getDN() {
        if (dn == null) {
            generateDN();
        }
        return dn;
    }

    @Override
    protected void _setElements(RDN[] elements) throws IOException {
        this.elements = elements;
        dn = null;
    }

    // Builds the DN string with the RDNs in reverse order
    private void generateDN() {
        RDN[] rdns = elements;
        if (rdns == null) return;
        // A single RDN is returned as its own toString, with no separator handling.
        if (rdns.length == 1) {
            dn = rdns[0].toString();
            return;
        }
        StringBuilder sb = new StringBuilder(48);
        // If three RDNs print as A, B and C, the loop runs i = 2, 1, 0 and yields "C, B, A"; the
        // separator is skipped only before the first appended, last-indexed element.
        for (int i = rdns.length - 1; i >= 0; --i) {
            if (i != rdns.length - 1) sb.append(", ");
            sb.append(rdns[i].toString());
        }
        dn = sb.toString();
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    public String toString() {
        return getDN();
    }

    private static class MyType extends AbstractMyType<RDNSequence, RDN> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            super(RDNSequence.class, name, RDN.RDN_TYPE);
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<RDNSequence, RDN>, RDNSequence, RDN>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<RDNSequence, RDN>, RDNSequence, RDN> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, RDNSequence, RDN> {

        MyValue(MyType t) {
            super(t);
        }

        /**
         * Accepts any element count, including zero.
         */
        @Override
        protected boolean checkRange(int size) {
            return true;
        }

        @Override
        protected RDNSequence build(RDN[] v) throws IOException {
            return new RDNSequence(v);
        }
    }
}
