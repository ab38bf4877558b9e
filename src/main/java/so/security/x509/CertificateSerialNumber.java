/*
 * Wraps a BigInteger as an ASN.1 INTEGER-based value named CertificateSerialNumber. MyType hands
 * the name to an IntegerType over BigInteger, which describes the encoding. MyValue turns a
 * decoded BigInteger back into a wrapper through build. The number is held in the inherited proxy
 * field, which the constructors, copyImpl and the accessors share.
 */
package so.security.x509;

import java.io.IOException;
import java.math.BigInteger;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.asn1.type.IntegerType;

public class CertificateSerialNumber extends AbstractProxyObject<CertificateSerialNumber, BigInteger> {
    private static final String T_NAME = "CertificateSerialNumber";

    public static final ASN1Type<CertificateSerialNumber> CERTIFICATE_SERIAL_NUMBER_TYPE = new MyType();

    private static class MyType extends AbstractMyType<CertificateSerialNumber, BigInteger> {
        public MyType() {
            this(T_NAME);
        }

        public MyType(String name) {
            // The type name goes to the inner IntegerType rather than to the super constructor, so
            // it is the integer type that carries it.
            super(CertificateSerialNumber.class, new IntegerType<>(BigInteger.class, name));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<CertificateSerialNumber, BigInteger>, CertificateSerialNumber, BigInteger>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<CertificateSerialNumber, BigInteger>, CertificateSerialNumber, BigInteger> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, CertificateSerialNumber, BigInteger> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected CertificateSerialNumber build(BigInteger proxy) {
            return new CertificateSerialNumber(proxy);
        }
    }

    public CertificateSerialNumber() {
        super(CERTIFICATE_SERIAL_NUMBER_TYPE);
    }

    public CertificateSerialNumber(BigInteger serialNumber) {
        super(CERTIFICATE_SERIAL_NUMBER_TYPE);
        // No range check is made here, so zero, negative or very large values are kept exactly as
        // given.
        proxy = serialNumber;
    }
    
    public CertificateSerialNumber(Input in) throws IOException {
        super(CERTIFICATE_SERIAL_NUMBER_TYPE, in);
    }

    public CertificateSerialNumber(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(CERTIFICATE_SERIAL_NUMBER_TYPE, encodingRule, in);
    }        

    @Override
    protected CertificateSerialNumber copyImpl(BigInteger proxy) {
        // The same BigInteger instance goes into the new wrapper. BigInteger is immutable, so the
        // copy and the original cannot affect each other through it.
        return new CertificateSerialNumber(proxy);
    }

    public BigInteger getSerialNumber() {
        return proxy;
    }

    public void setSerialNumber(BigInteger serialNumber) {
    	canModify();
        proxy = serialNumber;
    }

	@Override
	protected String getTName() {
		return T_NAME;
	}    
}
