package so.security.x509;

import so.security.asn1.ASN1Type;
import so.security.asn1.impl.AbstractProxyObject;

/**
 * RFC 5280 4.2.1.15
 * <pre>
 *    FreshestCRL ::= CRLDistributionPoints
 * </pre>
 * Wraps a CRLDistributionPoints under its own type name; the encoding is that of
 * CRLDistributionPoints.
 */
public class FreshestCRL extends AbstractProxyObject<FreshestCRL, CRLDistributionPoints> {
    private static final String T_NAME = "FreshestCRL";

    /**
     * The CRLDistributionPoints is stored as given, not copied.
     */
    public FreshestCRL(CRLDistributionPoints crlDistributionPoints) {
        // The type field is read at construction, so it is null for any instance made before the
        // static field at the end of the class is set.
        super(FRESHEST_CRL_TYPE, crlDistributionPoints);
    }

    @Override
    protected FreshestCRL copyImpl(CRLDistributionPoints proxy) {
        // The proxy is kept as given, as in the public constructor.
        return new FreshestCRL(proxy);
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    private static class MyType extends AbstractMyType<FreshestCRL, CRLDistributionPoints> {

        MyType() {
            // T_NAME is a compile-time constant, so it already has its value while static
            // initialisation is still running.
            this(T_NAME);
        }

        MyType(String name) {
            // The type is built by CRLDistributionPoints.createType with this name, so the value
            // syntax follows CRLDistributionPoints while diagnostics report FreshestCRL.
            super(FreshestCRL.class, CRLDistributionPoints.createType(name));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<FreshestCRL, CRLDistributionPoints>, FreshestCRL, CRLDistributionPoints>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<FreshestCRL, CRLDistributionPoints>, FreshestCRL, CRLDistributionPoints> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, FreshestCRL, CRLDistributionPoints> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected FreshestCRL build(CRLDistributionPoints proxy) {
            // The decoded CRLDistributionPoints is wrapped directly, with no copy.
            return new FreshestCRL(proxy);
        }
    }

    /**
     * Declared after the nested classes. No static instance of this class may be created above
     * this line, or it would see a null type.
     */
    public static final ASN1Type<FreshestCRL> FRESHEST_CRL_TYPE = new MyType();
}
