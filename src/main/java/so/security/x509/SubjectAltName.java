/*
 * Represents the subject alternative name as a thin wrapper whose encoded form is exactly a
 * GeneralNames value. The type delegates to GeneralNames.createType under this class's name, so
 * encoding and decoding are those of GeneralNames, and MyValue.build wraps each decoded
 * GeneralNames in a new instance. The wrapped value lives in the inherited proxy field and is
 * replaced through setGeneralNames after canModify.
 */
package so.security.x509;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;

// SubjectAltName ::= GeneralNames
public class SubjectAltName extends AbstractProxyObject<SubjectAltName, GeneralNames> {

    private static final String T_NAME = "SubjectAltName";
    public static final ASN1Type<SubjectAltName> SUBJECT_ALT_NAME_TYPE = new MyType();

    public SubjectAltName() {
        super(SUBJECT_ALT_NAME_TYPE);
    }

    public SubjectAltName(GeneralNames generalNames) {
        super(SUBJECT_ALT_NAME_TYPE, generalNames);
    }

    public SubjectAltName(Input in) throws IOException {
        super(SUBJECT_ALT_NAME_TYPE, in);
    }

    public SubjectAltName(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(SUBJECT_ALT_NAME_TYPE, encodingRule, in);
    }

    @Override
    protected SubjectAltName copyImpl(GeneralNames proxy) {
        // The copy wraps the same GeneralNames reference it is given.
        return new SubjectAltName(proxy);
    }

    public GeneralNames getGeneralNames() {
        return proxy;
    }

    public void setGeneralNames(GeneralNames generalNames) {
        canModify();
        proxy = generalNames;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(T_NAME).append(" [\n");
        // StringBuilder.append prints "null" when no GeneralNames is set, so toString still works
        // on an empty instance.
        sb.append(proxy);
        sb.append("]\n");
        return sb.toString();
    }

    private static class MyType extends AbstractMyType<SubjectAltName, GeneralNames> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            // Builds the GeneralNames type under this name, so the encoding is identical to
            // GeneralNames.
            super(SubjectAltName.class, GeneralNames.createType(name));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<SubjectAltName, GeneralNames>, SubjectAltName, GeneralNames>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<SubjectAltName, GeneralNames>, SubjectAltName, GeneralNames> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, SubjectAltName, GeneralNames> {

        MyValue(MyType t) {
            super(t);
        }

        @Override
        protected SubjectAltName build(GeneralNames proxy) throws IOException {
            return new SubjectAltName(proxy);
        }
    }
}
