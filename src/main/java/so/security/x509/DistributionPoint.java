/*
 * Models a SEQUENCE of three optional components: a DistributionPointName under tag 0, ReasonFlags
 * under implicit tag 1 and GeneralNames under implicit tag 2. MyValue supplies the field values in
 * declared order for encoding. It also rebuilds or refills an object from the decoded component
 * iterator. The three fields are shared by the constructors, copy, visitInner, the accessors and
 * toString, and the constructor accepts null for any of them.
 */
package so.security.x509;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.SequenceType;

public class DistributionPoint extends AbstractSeqObject<DistributionPoint> {
    private static final String T_NAME = "DistributionPoint";

    public static final ASN1Type<DistributionPoint> DISTRIBUTION_POINT_TYPE = new MyType();

    private static class MyType extends AbstractMyType<DistributionPoint> {
        public MyType() {
            this(T_NAME);
        }

        public MyType(String name) {
            // distributionPoint goes through tag() while the other two use tagImplicit(). The
            // index passed to each must match the index used for it in decodeValue.
            super(DistributionPoint.class, name,
                  AbstractComponentsASN1Type.opt("distributionPoint",
                          AbstractComponentsASN1Type.tag(DistributionPointName.DISTRIBUTION_POINT_NAME_TYPE, 0)),
                  AbstractComponentsASN1Type.opt("reasons",
                          AbstractComponentsASN1Type.tagImplicit(ReasonFlags.REASON_FLAGS_TYPE, 1)),
                  AbstractComponentsASN1Type.opt("cRLIssuer",
                          AbstractComponentsASN1Type.tagImplicit(GeneralNames.GENERAL_NAMES_TYPE, 2)));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<DistributionPoint>, DistributionPoint>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<DistributionPoint>, DistributionPoint> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, DistributionPoint> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected Object[] getValues(ASN1EncodingRule encodingRule, DistributionPoint value) throws IOException {
            // The array order follows the component order declared in MyType: distributionPoint,
            // reasons, cRLIssuer.
            return new Object[]{value.distributionPoint, value.reasons, value.cRLIssuer};
        }

        @Override
        protected DistributionPoint decodeValue(ASN1EncodingRule encodingRule,
                                                DistributionPoint value, SequenceType seqType,
                                                ListIterator<ASN1Value> it) throws IOException {
            // All three calls advance the same iterator, so they must stay in tag order 0, 1, 2 to
            // line up with the encoded components.
            DistributionPointName distributionPoint = seqType.get(DistributionPointName.class, 0, true, it);
            ReasonFlags reasons = seqType.get(ReasonFlags.class, 1, true, it);
            GeneralNames cRLIssuer = seqType.get(GeneralNames.class, 2, true, it);
            // An existing object is refilled through its setters, overwriting all three fields.
            // Otherwise a new DistributionPoint is built from the three decoded values.
            if (value != null) {
                value.setDistributionPoint(distributionPoint);
                value.setReasons(reasons);
                value.setCRLIssuer(cRLIssuer);
            } else {
                value = new DistributionPoint(distributionPoint, reasons, cRLIssuer);
            }

            return value;
        }
    }

    /**
     * Builds a type with the same three components under a different name, for places where this
     * structure appears under another name.
     */
    public static ASN1Type<DistributionPoint> createType(String name) {
        return new MyType(name);
    }

    private DistributionPointName distributionPoint;
    private ReasonFlags reasons;
    private GeneralNames cRLIssuer;

    public DistributionPoint() {
        super(DISTRIBUTION_POINT_TYPE);
    }

    public DistributionPoint(DistributionPointName distributionPoint,
                             ReasonFlags reasons,
                             GeneralNames cRLIssuer) {
        super(DISTRIBUTION_POINT_TYPE);

        this.distributionPoint = distributionPoint;
        this.reasons = reasons;
        this.cRLIssuer = cRLIssuer;
    }

    public DistributionPoint(Input in) throws IOException {
        super(DISTRIBUTION_POINT_TYPE, in);
    }

    public DistributionPoint(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(DISTRIBUTION_POINT_TYPE, encodingRule, in);
    }

    @Override
    public DistributionPoint copy() throws IOException {
        // Passes each field through the inherited copy helper before building the new object,
        // rather than reusing the field references.
        return new DistributionPoint(copy(distributionPoint), copy(reasons), copy(cRLIssuer));
    }

    @Override
    protected void visitInner(AObject.Visitor visitor) {
        // Reports the fields under the same names used for the components in MyType.
        visitor.element("distributionPoint", distributionPoint);
        visitor.element("reasons", reasons);
        visitor.element("cRLIssuer", cRLIssuer);
    }

    public DistributionPointName getDistributionPoint() {
        return distributionPoint;
    }

    public void setDistributionPoint(DistributionPointName distributionPoint) {
    	canModify();
        this.distributionPoint = distributionPoint;
    }

    public ReasonFlags getReasons() {
        return reasons;
    }

    public void setReasons(ReasonFlags reasons) {
    	canModify();
        this.reasons = reasons;
    }

    public GeneralNames getCRLIssuer() {
        return cRLIssuer;
    }

    public void setCRLIssuer(GeneralNames cRLIssuer) {
        this.cRLIssuer = cRLIssuer;
    }

	@Override
	protected String getTName() {
		return T_NAME;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getTName()).append(" [\n\t");
		
		// Only present fields are printed. Each of the first two is followed by a newline and a
		// tab, and cRLIssuer by a plain newline. With only distributionPoint set, the output is
		// "DistributionPoint [", then a line with a tab and the name, then a line holding a tab
		// and "]".
		if (distributionPoint != null) {
			sb.append(distributionPoint).append("\n\t");
		}
		
		if (reasons != null) {
			sb.append(reasons).append("\n\t");
		}
		
		if (cRLIssuer != null) {
			sb.append(cRLIssuer).append("\n");
		}
		sb.append("]\n");
		
		return sb.toString();
	}
}
