/*
 * Models the CRL issuing distribution point as a six-component ASN.1 SEQUENCE, held in plain
 * fields on a mutable object. MyType declares the schema: distributionPoint and onlySomeReasons
 * are optional, the four booleans default to FALSE, and context tags 0 to 5 follow field order. On
 * encoding, MyValue.getValues lays the fields out in that same order. On decoding, decodeValue
 * reads them back by tag index and either fills an existing instance through its setters or builds
 * a new one. Both directions reject more than one of the three onlyContains flags being true.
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
import so.security.asn1.type.BooleanType;
import so.security.asn1.type.SequenceType;

public class IssuingDistributionPoint extends
AbstractSeqObject<IssuingDistributionPoint> {
	private static final String T_NAME = "IssuingDistributionPoint";
	
	public static final ASN1Type<IssuingDistributionPoint> ISSUING_DISTRIBUTION_POINT_TYPE
	= new MyType();

	/**
	 * The six fields follow the SEQUENCE components in schema order, and the booleans start false
	 * to match their DEFAULT FALSE declarations.
	 */
	private DistributionPointName distributionPoint;
	private boolean	onlyContainsUserCerts = false;
	private boolean	onlyContainsCACerts = false;
	private ReasonFlags onlySomeReasons;
	private boolean	indirectCRL = false;
	private boolean onlyContainsAttributeCerts = false;
	
	public IssuingDistributionPoint() {
		super(ISSUING_DISTRIBUTION_POINT_TYPE);
	}
	
	/**
	 * Stores the arguments as given without running the one-flag check; that rule is enforced only
	 * when the value is encoded or decoded through MyValue.
	 */
	public IssuingDistributionPoint (
			DistributionPointName distributionPoint, 
			boolean onlyContainsUserCerts, 
			boolean onlyContainsCACerts, 
			ReasonFlags onlySomeReasons, 
			boolean indirectCRL, 
			boolean onlyContainsAttributeCerts) {
		super (ISSUING_DISTRIBUTION_POINT_TYPE);
		this.distributionPoint = distributionPoint;
		this.onlyContainsUserCerts = onlyContainsUserCerts;
		this.onlyContainsCACerts = onlyContainsCACerts;
		this.onlySomeReasons = onlySomeReasons;
		this.indirectCRL = indirectCRL;
		this.onlyContainsAttributeCerts = onlyContainsAttributeCerts;
	}
	
	public IssuingDistributionPoint(Input in) throws IOException {
		super(ISSUING_DISTRIBUTION_POINT_TYPE, in);
	}

	public IssuingDistributionPoint(ASN1EncodingRule encodingRule, Input in)
			throws IOException {
		super(ISSUING_DISTRIBUTION_POINT_TYPE, encodingRule, in);
	}

	@Override
	public IssuingDistributionPoint copy() throws IOException {
		// Booleans are copied by value, while the two object fields go through the inherited copy
		// helper.
		return new IssuingDistributionPoint(copy(distributionPoint), 
				onlyContainsUserCerts, 
				onlyContainsCACerts,
				copy(onlySomeReasons),
				indirectCRL,
				onlyContainsAttributeCerts);
	}

	@Override
	protected void visitInner(AObject.Visitor visitor) {
		// Elements are visited in the same order as the SEQUENCE components declared in MyType.
		visitor.element("distributionPoint", distributionPoint);
		visitor.element("onlyContainsUserCerts", onlyContainsUserCerts);
		visitor.element("onlyContainsCACerts", onlyContainsCACerts);
		visitor.element("onlySomeReasons", onlySomeReasons);
		visitor.element("indirectCRL", indirectCRL);
		visitor.element("onlyContainsAttributeCerts", onlyContainsAttributeCerts);
	}

	public DistributionPointName getDistributionPoint() {
		return distributionPoint;
	}
	
	public void setDistributionPoint(DistributionPointName dp) {
		// Each setter runs the base class's modification guard before it touches its field.
		canModify();
		this.distributionPoint = dp;
	}

	public boolean isOnlyContainsUserCerts() {
		return onlyContainsUserCerts;
	}

	public void setOnlyContainsUserCerts(boolean onlyContainsUserCerts) {
		canModify();
		this.onlyContainsUserCerts = onlyContainsUserCerts;
	}

	public boolean isOnlyContainsCACerts() {
		return onlyContainsCACerts;
	}

	public void setOnlyContainsCACerts(boolean onlyContainsCACerts) {
		canModify();
		this.onlyContainsCACerts = onlyContainsCACerts;
	}

	public ReasonFlags getOnlySomeReasons() {
		return onlySomeReasons;
	}

	public void setOnlySomeReasons(ReasonFlags onlySomeReasons) {
		canModify();
		this.onlySomeReasons = onlySomeReasons;
	}

	public boolean isIndirectCRL() {
		return indirectCRL;
	}

	public void setIndirectCRL(boolean indirectCRL) {
		canModify();
		this.indirectCRL = indirectCRL;
	}

	public boolean isOnlyContainsAttributeCerts() {
		return onlyContainsAttributeCerts;
	}

	public void setOnlyContainsAttributeCerts(boolean onlyContainsAttributeCerts) {
		canModify();
		this.onlyContainsAttributeCerts = onlyContainsAttributeCerts;
	}
	
	@Override
	protected String getTName() {
		return T_NAME;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(T_NAME).append(" [ \n");
		// Only present or true components are printed, so an all-default value prints just the
		// header and the closing bracket.
		if (distributionPoint != null) {
			sb.append(distributionPoint).append("\n");
		}
		if (onlyContainsUserCerts) {
			sb.append("onlyContainsUserCerts\n");
		}
		if (onlyContainsCACerts) {
			sb.append("onlyContainsCACerts\n");
		}
		if (onlySomeReasons != null) {
			sb.append(onlySomeReasons).append("\n");
		}
		if (indirectCRL) {
			sb.append("indirectCRL\n");
		}
		if (onlyContainsAttributeCerts) {
			sb.append("onlyContainsAttributeCerts\n");
		}
		sb.append("]\n");
		return sb.toString();
	}

	private static class MyType extends AbstractMyType<IssuingDistributionPoint> {
        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            // This component order fixes the indexes 0 to 5 used by decodeValue and the array
            // order returned by getValues, so reordering one side without the other would misalign
            // fields. Only distributionPoint is wrapped with tag(); the other five use
            // tagImplicit().
            super(IssuingDistributionPoint.class,
                    name,
                    AbstractComponentsASN1Type.opt("distributionPoint",
                						AbstractComponentsASN1Type.tag(DistributionPointName.DISTRIBUTION_POINT_NAME_TYPE, 0)),
                    AbstractComponentsASN1Type.def("onlyContainsUserCerts",
                								AbstractComponentsASN1Type.tagImplicit(BooleanType.BOOLEAN_TYPE, 1),
                							Boolean.FALSE),
                	AbstractComponentsASN1Type.def("onlyContainsCACerts",
                								AbstractComponentsASN1Type.tagImplicit(BooleanType.BOOLEAN_TYPE, 2),
                							Boolean.FALSE),
                	AbstractComponentsASN1Type.opt("onlySomeReasons",
                						AbstractComponentsASN1Type.tagImplicit(ReasonFlags.REASON_FLAGS_TYPE, 3)),
                    AbstractComponentsASN1Type.def("indirectCRL", 
                								AbstractComponentsASN1Type.tagImplicit(BooleanType.BOOLEAN_TYPE, 4), 
                							Boolean.FALSE),
                    AbstractComponentsASN1Type.def("onlyContainsAttributeCerts", 
                								AbstractComponentsASN1Type.tagImplicit(BooleanType.BOOLEAN_TYPE, 5),
                							Boolean.FALSE)
                );
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<IssuingDistributionPoint>, 
        								IssuingDistributionPoint>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<IssuingDistributionPoint>,
                    IssuingDistributionPoint> getASN1ValueImpl() {
            return new MyValue(this);
        }
	}
	private static class MyValue extends
	AbstractMyValue<MyType, IssuingDistributionPoint> {
		MyValue(MyType type) {
			super(type);
		}
		/**
		 * Counts how many of the three mutually exclusive flags are true and throws IOException
		 * above one. For example, user=true, CA=true, attribute=false gives a count of 2 and
		 * fails, while any single true flag or all false passes.
		 */
		private void check(boolean onlyContainsUserCerts, 
								boolean onlyContainsCACerts, 
								boolean onlyContainsAttributeCerts) throws IOException {
			int count = 0;
			if (onlyContainsUserCerts) {
				count++;
			}
			if (onlyContainsCACerts) { 
				count++;
			}
			if (onlyContainsAttributeCerts) {
				count++;
			}
			if (count > 1) {
				throw new IOException("at most one of onlyContainsUserCerts, " +
						"onlyContainsCACerts, and onlyContainsAttributeCerts " +
						"may be set to TRUE.");
			}
		}
		

		@Override
		protected Object[] getValues(ASN1EncodingRule encodingRule,
				IssuingDistributionPoint value) throws IOException {
			boolean onlyContainsUserCerts = value.onlyContainsUserCerts;
			boolean onlyContainsCACerts = value.onlyContainsCACerts;
			boolean onlyContainsAttributeCerts = value.onlyContainsAttributeCerts;
			// Checked before the array is built, so an invalid combination never reaches the
			// encoder.
			check(onlyContainsUserCerts, 
					onlyContainsCACerts, 
					onlyContainsAttributeCerts);
			return new Object[] { 
					value.distributionPoint,
					onlyContainsUserCerts,
					onlyContainsCACerts,
					value.onlySomeReasons,
					value.indirectCRL,
					onlyContainsAttributeCerts};
		}
		
		@Override
		protected IssuingDistributionPoint decodeValue(ASN1EncodingRule encodingRule,
						IssuingDistributionPoint value,
						SequenceType seqType, ListIterator<ASN1Value> it)
						throws IOException {
			// The index argument matches each component's tag number, and the boolean third
			// argument is true exactly for the two components declared optional in MyType.
			DistributionPointName distributionPoint = 
				seqType.get(DistributionPointName.class, 0, true, it);
			boolean onlyContainsUserCerts = 
				seqType.get(Boolean.class, 1, false, it);
			boolean onlyContainsCACerts = 
				seqType.get(Boolean.class, 2, false, it);
			ReasonFlags onlySomeReasons = 
				seqType.get(ReasonFlags.class, 3, true, it);
			boolean indirectCRL = 
				seqType.get(Boolean.class, 4, false, it);
			boolean onlyContainsAttributeCerts = 
				seqType.get(Boolean.class, 5, false, it);
			// Validation runs after all components are read but before any setter, so a rejected
			// input leaves an existing value untouched.
			check(onlyContainsUserCerts, 
					onlyContainsCACerts, 
					onlyContainsAttributeCerts);
			
			// A supplied instance is filled in place through its setters, which apply the
			// modification guard; with none supplied, a fresh instance is built from the decoded
			// fields.
			if (value != null) {
				value.setDistributionPoint(distributionPoint);
				value.setOnlyContainsUserCerts(onlyContainsUserCerts);
				value.setOnlyContainsCACerts(onlyContainsCACerts);
				value.setOnlySomeReasons(onlySomeReasons);
				value.setIndirectCRL(indirectCRL);
				value.setOnlyContainsAttributeCerts(onlyContainsAttributeCerts);
			} else {
				value = new IssuingDistributionPoint(distributionPoint,
													onlyContainsUserCerts,
													onlyContainsCACerts,
													onlySomeReasons,
													indirectCRL,
													onlyContainsAttributeCerts);
			}
            return value;
		}
	}
}
