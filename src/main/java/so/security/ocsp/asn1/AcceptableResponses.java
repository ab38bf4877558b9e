/*
 * Models an ASN.1 SEQUENCE OF object identifiers, with AbstractSeqOfObject doing the encoding and
 * decoding and OIDType as the element type. The static MyType descriptor names the element type
 * and hands out MyValue codecs. MyValue rebuilds an instance from decoded OID arrays through
 * build, and copyImpl does the same for copies. setOIDS calls canModify before it touches the
 * elements field, so the base class's modification check applies there.
 */
package so.security.ocsp.asn1;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.OID;
import so.security.asn1.impl.AbstractSeqOfObject;
import so.security.asn1.type.OIDType;

public class AcceptableResponses extends AbstractSeqOfObject<AcceptableResponses, OID> {

    private static final String T_NAME = "RDNSequence";

    /**
     * Single shared type descriptor; every constructor passes it to the base class, so all
     * instances are encoded and decoded through one MyType.
     */
    public static final ASN1Type<AcceptableResponses> ACCEPTABLE_RESPONSES_TYPE = new MyType();

    public AcceptableResponses(OID[] oids) {
        super(ACCEPTABLE_RESPONSES_TYPE, oids);
    }

    public AcceptableResponses(Input input) throws IOException {
        super(ACCEPTABLE_RESPONSES_TYPE, input);
    }

    public AcceptableResponses(ASN1EncodingRule encodingRule, Input input) throws IOException {
        super(ACCEPTABLE_RESPONSES_TYPE, encodingRule, input);
    }

    @Override
    protected AcceptableResponses copyImpl(OID[] elements) {
        return new AcceptableResponses(elements);
    }

    public OID[] getOIDS() {
        return getClonedElements();
    }

    /**
     * Stores the given array itself after the canModify check, so a caller's varargs array becomes
     * the held elements.
     */
    public void setOIDS(OID... oids) {
        canModify();
        this.elements = oids;
    }

    @Override
    protected void _setElements(OID[] elements) throws IOException {
        this.elements = elements;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    private static class MyType extends AbstractSeqOfObject.AbstractMyType<AcceptableResponses, OID> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            super(AcceptableResponses.class, name, OIDType.OID_TYPE);
        }

        @Override
        protected Class<? extends AbstractSeqOfObject.AbstractMyValue<? extends AbstractSeqOfObject.AbstractMyType<AcceptableResponses, OID>, AcceptableResponses, OID>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractSeqOfObject.AbstractMyValue<? extends AbstractSeqOfObject.AbstractMyType<AcceptableResponses, OID>, AcceptableResponses, OID> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractSeqOfObject.AbstractMyValue<AcceptableResponses.MyType, AcceptableResponses, OID> {

        MyValue(AcceptableResponses.MyType type) {
            super(type);
        }

        @Override
        protected boolean checkRange(int size) {
            return true;
        }

        @Override
        protected AcceptableResponses build(OID[] values) throws IOException {
            return new AcceptableResponses(values);
        }
    }
}
