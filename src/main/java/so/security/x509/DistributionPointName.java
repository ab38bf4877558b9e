/*
 * Models a CHOICE between a full name given as GeneralNames and a name relative to the CRL issuer
 * given as an RDN. The chosen value is kept as a DName subclass, one per alternative, and each
 * subclass reports its alternative index through getTagIndex. On decoding, buildChoice receives
 * the index of the alternative read and wraps the value in the matching subclass. The indexes in
 * buildChoice, getTagIndex and the MyType declaration order must therefore agree.
 */
package so.security.x509;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractChoiceTagObject;
import so.security.asn1.type.ChoiceType;
import so.security.asn1.type.NamedType;

public class DistributionPointName extends AbstractChoiceTagObject<DistributionPointName, DistributionPointName.DName> {
    private static final String T_NAME = "DistributionPointName";

    public static final ASN1Type<DistributionPointName> DISTRIBUTION_POINT_NAME_TYPE = new MyType();

    private static class MyType extends AbstractMyType<DistributionPointName, DName> {
        public MyType() {
            this(T_NAME);
        }

        public MyType(String name) {
            super(DistributionPointName.class, name,
                  new NamedType<GeneralNames>("fullName", GeneralNames.GENERAL_NAMES_TYPE),
                  new NamedType<RDN>("nameRelativeToCRLIssuer", RDN.RDN_TYPE));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<DistributionPointName, DName>, DistributionPointName, DName>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<DistributionPointName, DName>, DistributionPointName, DName> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, DistributionPointName, DName> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected DName buildChoice(ChoiceType choiceType, ASN1Value asnv, int index) throws IOException {
            DName name = null;

            // Index 0 is fullName and 1 is nameRelativeToCRLIssuer, following the order of the
            // NamedType arguments in MyType. Only two alternatives are declared, so any other
            // index throws AssertionError.
            switch (index) {
            case 0:
                GeneralNames fullName = (GeneralNames)asnv.getValue();
                name = new GeneralNamesDName(fullName);
                break;
            case 1:
                RDN nameRelativeToCRLIssuer = (RDN)asnv.getValue();
                name = new RDNameDName(nameRelativeToCRLIssuer);
                break;
            default:
                throw new AssertionError();
            }

            return name;
        }

        @Override
        protected DistributionPointName build(DName choice) {
            return new DistributionPointName(choice);
        }
    }

    /**
     * Base for the two alternatives; getName returns the wrapped GeneralNames or RDN held by
     * CValue.
     */
    public static abstract class DName<V> extends CValue<V> {

        protected DName(V value) {
            super(value);
        }

        public V getName() {
            return getValue();
        }
    }

    public static class GeneralNamesDName extends DName<GeneralNames> {
        public GeneralNamesDName(GeneralNames name) {
            super(name);
        }

        @Override
        protected CValue<GeneralNames> copyImpl(GeneralNames val) throws IOException {
            return new GeneralNamesDName(val);
        }

        @Override
        protected int getTagIndex() {
            // Index 0 matches the fullName case in buildChoice.
            return 0;
        }

        @Override
        protected String printableName() {
            // Returns the same name as the NamedType declared in MyType.
            return "fullName";
        }
    }

    public static class RDNameDName extends DName<RDN> {

        public RDNameDName(RDN name) {
            super(name);
        }

        @Override
        protected CValue<RDN> copyImpl(RDN val) throws IOException {
            return new RDNameDName(val);
        }

        @Override
        protected int getTagIndex() {
            // Index 1 matches the nameRelativeToCRLIssuer case in buildChoice.
            return 1;
        }

        @Override
        protected String printableName() {
            return "nameRelativeToCRLIssuer";
        }
    }

    public DistributionPointName() {
        super(DISTRIBUTION_POINT_NAME_TYPE);
    }

    /**
     * The DName subclass passed in, GeneralNamesDName or RDNameDName, fixes which alternative this
     * value represents.
     */
    public DistributionPointName(DName name) {
        super(DISTRIBUTION_POINT_NAME_TYPE, name);
    }

    public DistributionPointName(Input in) throws IOException {
        super(DISTRIBUTION_POINT_NAME_TYPE, in);
    }

    public DistributionPointName(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(DISTRIBUTION_POINT_NAME_TYPE, encodingRule, in);
    }

    @Override
    protected DistributionPointName copyImpl(DName choice) throws IOException {
        // The new object receives the given DName without further wrapping.
        return new DistributionPointName(choice);
    }

    public DName getName() {
        // Casts the inherited choice field to the raw DName type.
        return (DName)choice;
    }

    public void setName(DName name) {
		// Any DName subclass is accepted, and the subclass chosen decides which alternative index
		// is reported.
		canModify();
		this.choice = name;
	}

	@Override
	protected String getTName() {
		return T_NAME;
	}
}
