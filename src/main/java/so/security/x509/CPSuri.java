/*
 * Wraps a URI string as an ASN.1 IA5String type named "CPSuri", and acts as a policy qualifier.
 * isCompatible accepts it only under the CPS qualifier identifier. Decoding builds a new instance
 * through MyValue.build, and copying wraps the same string again.
 */
package so.security.x509;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.OID;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.asn1.type.IA5StringType;

public class CPSuri extends AbstractProxyObject<CPSuri, String> implements PolicyQualifier {
    private static final String T_NAME = "CPSuri";

    public CPSuri() {
        super(CPS_URI_TYPE);
    }

    /**
     * Assigns the proxy directly, without calling canModify.
     */
    public CPSuri(String uri) {
        super(CPS_URI_TYPE);
        proxy = uri;
    }

    public CPSuri(Input in) throws IOException {
        super(CPS_URI_TYPE, in);
    }

    public CPSuri(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(CPS_URI_TYPE, encodingRule, in);
    }

    @Override
    protected CPSuri copyImpl(String proxy) {
        return new CPSuri(proxy);
    }

    public String getUri() {
        return proxy;
    }

    public void setUri(String uri) {
        canModify();
        proxy = uri;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    private static class MyType extends AbstractMyType<CPSuri, String> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            // IA5String restricts the encoded text to the IA5 character set, which this type then
            // carries as a Java String.
            super(CPSuri.class, new IA5StringType(name));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<CPSuri, String>, CPSuri, String>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<CPSuri, String>, CPSuri, String> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, CPSuri, String> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected CPSuri build(String proxy) {
            return new CPSuri(proxy);
        }
    }

    public static final ASN1Type<CPSuri> CPS_URI_TYPE = new MyType();

    /**
     * Matches only when the qualifier's OID equals PolicyQualifierId.ID_QT_CPS_OID; any other OID
     * yields false. The policyQualifierId argument is dereferenced directly.
     */
    @Override
    public boolean isCompatible(PolicyQualifierId policyQualifierId) {
        OID oid = policyQualifierId.getOID();
        return PolicyQualifierId.ID_QT_CPS_OID.equals(oid);
    }
}
