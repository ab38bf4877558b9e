/*
 * Represents an ASN.1 SEQUENCE OF DistributionPoint that must contain at least one element. Each
 * element uses DistributionPoint's own type. Instances can be built from a list, an array or
 * encoded input, and decoding goes through MyValue.build. createType returns a type with the same
 * layout under another name, for callers that need one.
 */
package so.security.x509;

import java.io.IOException;
import java.util.List;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqOfObject;

public class CRLDistributionPoints extends AbstractSeqOfObject<CRLDistributionPoints, DistributionPoint> {
    private static final String T_NAME = "CRLDistributionPoints";

    /**
     * Each call creates a new type object carrying the given name instead of returning the shared
     * constant.
     */
    public static ASN1Type<CRLDistributionPoints> createType(String name) {
        return new MyType(name);
    }

    public CRLDistributionPoints() {
        super(CRL_DISTRIBUTION_POINTS_TYPE);
    }

    public CRLDistributionPoints(List<DistributionPoint> distributionPoints) {
        super(CRL_DISTRIBUTION_POINTS_TYPE, distributionPoints);
    }

    public CRLDistributionPoints(DistributionPoint[] distributionPoints) {
        super(CRL_DISTRIBUTION_POINTS_TYPE, distributionPoints);
    }

    public CRLDistributionPoints(Input in) throws IOException {
        super(CRL_DISTRIBUTION_POINTS_TYPE, in);
    }

    public CRLDistributionPoints(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(CRL_DISTRIBUTION_POINTS_TYPE, encodingRule, in);
    }

    @Override
    protected CRLDistributionPoints copyImpl(DistributionPoint[] elements) {
        return new CRLDistributionPoints(elements);
    }

    /**
     * Returns the result of getClonedElements, not the elements field itself.
     */
    public DistributionPoint[] getDistributionPoints() {
        return getClonedElements();
    }

    /**
     * Stores the caller's array reference as given, after the canModify check; the size rule is
     * not applied here.
     */
    public void setDistributionPoints(DistributionPoint[] distributionPoints) {
        canModify();
        elements = distributionPoints;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(T_NAME).append(" [ \n");
        // Reads the field once into a local, so the null test and the loop see the same array. A
        // null array prints just the brackets.
        DistributionPoint[] elements = this.elements;
        if (elements != null) {
            for (DistributionPoint distributionPoint : elements) {
                sb.append("\t").append(distributionPoint).append("\n");
            }
        }
        sb.append("]\n");
        return sb.toString();
    }

    private static class MyType extends AbstractMyType<CRLDistributionPoints, DistributionPoint> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            super(CRLDistributionPoints.class, name, DistributionPoint.DISTRIBUTION_POINT_TYPE);
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<CRLDistributionPoints, DistributionPoint>, CRLDistributionPoints, DistributionPoint>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<CRLDistributionPoints, DistributionPoint>, CRLDistributionPoints, DistributionPoint> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, CRLDistributionPoints, DistributionPoint> {

        MyValue(MyType type) {
            super(type);
        }

        /**
         * Sets the SEQUENCE SIZE (1..MAX) limit: a size of 0 returns false, and a size of 1 or
         * more returns true.
         */
        @Override
        protected boolean checkRange(int size) {
            return size >= 1;
        }

        @Override
        protected CRLDistributionPoints build(DistributionPoint[] v) {
            return new CRLDistributionPoints(v);

        }
    }

    public static final ASN1Type<CRLDistributionPoints> CRL_DISTRIBUTION_POINTS_TYPE = new MyType();
}
