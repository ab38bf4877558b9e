/*
 * Models a non-empty SEQUENCE OF PolicyInformation as a value object. The nested MyType describes
 * the element type for the generic sequence machinery. MyValue checks the decoded element count
 * and turns the element array into a CertificatePolicies. The element array lives in the inherited
 * elements field, which the accessors, copyImpl and toString all read.
 */
package so.security.x509;

import java.io.IOException;
import java.util.List;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqOfObject;

public class CertificatePolicies extends AbstractSeqOfObject<CertificatePolicies, PolicyInformation> {
    private static final String T_NAME = "CertificatePolicies";

    public static final ASN1Type<CertificatePolicies> CERTIFICATE_POLICIES_TYPE = new MyType();

    private static class MyType extends AbstractMyType<CertificatePolicies, PolicyInformation> {
        public MyType() {
            this(T_NAME);
        }

        public MyType(String name) {
            super(CertificatePolicies.class, name, PolicyInformation.POLICY_INFORMATION_TYPE);
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<CertificatePolicies, PolicyInformation>, CertificatePolicies, PolicyInformation>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<CertificatePolicies, PolicyInformation>, CertificatePolicies, PolicyInformation> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, CertificatePolicies, PolicyInformation> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected boolean checkRange(int size) {
            // Any count of one or more passes, so a decoded sequence with zero elements is refused
            // by this check, while counts such as 1 or 3 are accepted.
            return size >= 1;
        }

        @Override
        protected CertificatePolicies build(PolicyInformation[] v) throws IOException {
            return new CertificatePolicies(v);
        }
    }

    public CertificatePolicies() {
        super(CERTIFICATE_POLICIES_TYPE);
    }

    public CertificatePolicies(List<PolicyInformation> policyInformations) {
        super(CERTIFICATE_POLICIES_TYPE, policyInformations);
    }
    
    public CertificatePolicies(PolicyInformation[] policyInformations) {
        super(CERTIFICATE_POLICIES_TYPE, policyInformations);
    }

    public CertificatePolicies(Input in) throws IOException {
        super(CERTIFICATE_POLICIES_TYPE, in);
    }

    public CertificatePolicies(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(CERTIFICATE_POLICIES_TYPE, encodingRule, in);
    }

    @Override
    protected CertificatePolicies copyImpl(PolicyInformation[] elements) {
        return new CertificatePolicies(elements);
    }
    
    public PolicyInformation[] getPolicyInformations() {
    	return getClonedElements();
    }

    /**
     * Stores the given array as is after canModify(). Passing null leaves toString printing only
     * the header line and the closing bracket.
     */
    public void setPolicyInformations(PolicyInformation[] policyInformations) {
    	canModify();
    	this.elements = policyInformations;
    }
    
	@Override
	protected String getTName() {
		return T_NAME;
	}
	
    @Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		sb.append(getTName()).append(" [\n");
		
		// Elements are appended back to back with no separator, so each PolicyInformation's own
		// toString supplies any line breaks. With two entries the output is the header line, both
		// entries, then "]" and a newline.
		if (elements != null) {
			for (PolicyInformation pi : elements) {
				sb.append(pi.toString());
			}
		}
		
		sb.append("]\n");
		
		return sb.toString();
	}
}
