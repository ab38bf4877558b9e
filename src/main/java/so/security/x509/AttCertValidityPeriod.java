/*
 * Represents an attribute certificate's validity window as an ASN.1 SEQUENCE of two required
 * GeneralizedTime values, held as java.util.Date. MyType declares the two components in order.
 * MyValue supplies them for encoding and reads them back by position 0 and 1 when decoding. It
 * either fills a supplied object through its checked setters or constructs a new one.
 */
package so.security.x509;

import java.io.IOException;
import java.util.Date;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.GeneralizedTimeType;
import so.security.asn1.type.SequenceType;

public class AttCertValidityPeriod extends AbstractSeqObject<AttCertValidityPeriod> {
	
	private static final String T_NAME = "AttCertValidityPeriod";
	
	public static final ASN1Type<AttCertValidityPeriod> ATT_CERT_VALIDITY_PERIOD_TYPE = 
			new MyType();
	
	/**
	 * Both bounds map to required GeneralizedTime components, encoded in this field order.
	 */
	private Date notBeforeTime;
	private Date notAfterTime;
	
	public AttCertValidityPeriod() {
		super(ATT_CERT_VALIDITY_PERIOD_TYPE);
	}

    public AttCertValidityPeriod(Date notBeforeTime, Date notAfterTime) {
        super(ATT_CERT_VALIDITY_PERIOD_TYPE);
        this.notBeforeTime=notBeforeTime;
        this.notAfterTime=notAfterTime;
    }

    public AttCertValidityPeriod(Input in) throws IOException {
        super(ATT_CERT_VALIDITY_PERIOD_TYPE, in);
    }
    
    public AttCertValidityPeriod(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(ATT_CERT_VALIDITY_PERIOD_TYPE, encodingRule, in);
    }

    /**
     * The new period receives the same Date instances rather than copies, so mutating a Date
     * through one object is visible in the other.
     */
    @Override
    public AttCertValidityPeriod copy() throws IOException {
        return new AttCertValidityPeriod(notBeforeTime, notAfterTime);
    }
    
    @Override
    protected void visitInner(AObject.Visitor visitor) {
        visitor.element("notBeforeTime", notBeforeTime);
        visitor.element("notAfterTime", notAfterTime);
    }

    public Date getNotBeforeTime() {
        return notBeforeTime;
    }

    public void setNotBeforeTime(Date notBeforeTime) {     
        canModify();
        this.notBeforeTime = notBeforeTime;
    }

    public Date getNotAfterTime() {
        return notAfterTime;
    }

    public void setNotAfterTime(Date notAfterTime) {
        canModify();
        this.notAfterTime = notAfterTime;
    }
	
	@Override
	protected String getTName() {
	    return T_NAME;
	}
	
	/**
	 * Both times print with Date.toString, and a null bound appears as the text null.
	 */
	@Override
	public String toString() {
	    return "Validity: NotBeforeTime "+notBeforeTime+
	            ", NotAfterTime "+notAfterTime;
	}
	
	private static class MyType extends AbstractMyType<AttCertValidityPeriod> {
	    
	    MyType() { this(T_NAME); }
	    
	    /**
	     * Neither component is wrapped in opt, so both must appear in the encoding: notBeforeTime
	     * first, then notAfterTime.
	     */
	    MyType(String name) {
	        super(AttCertValidityPeriod.class, name, 
	                AbstractComponentsASN1Type.comp("notBeforeTime", GeneralizedTimeType.GENERALIZE_TIME_TYPE),
	                AbstractComponentsASN1Type.comp("notAfterTime", GeneralizedTimeType.GENERALIZE_TIME_TYPE));
	    }
	    
	    @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<AttCertValidityPeriod>,
            AttCertValidityPeriod>> getASN1ValueClassImpl() 
        {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<AttCertValidityPeriod>, 
            AttCertValidityPeriod> getASN1ValueImpl() 
        {
            return new MyValue(this);
        }
	}
	
	private static class MyValue extends AbstractMyValue<MyType, AttCertValidityPeriod> {
	    
	    MyValue(MyType type) {
	        super(type);
	    }
	    
	    @Override
	    protected Object[] getValues(ASN1EncodingRule encodingRule, AttCertValidityPeriod value) throws IOException {
	        return new Object[] {value.notBeforeTime, value.notAfterTime};
	    }
	    
	     @Override
        protected AttCertValidityPeriod decodeValue(ASN1EncodingRule encodingRule, AttCertValidityPeriod value, SequenceType seqType,
                ListIterator<ASN1Value> it) throws IOException 
        {
            // The false flag marks each component as required, matching the comp declarations, and
            // the indices follow MyType's order.
            Date notBeforeTime = seqType.get(Date.class, 0, false, it);
            Date notAfterTime = seqType.get(Date.class, 1, false, it);
            // An existing target is updated through its setters so canModify runs; otherwise a new
            // period is built.
            if (value != null) {
                value.setNotBeforeTime(notBeforeTime);
                value.setNotAfterTime(notAfterTime);
            } else {
                value = new AttCertValidityPeriod(notBeforeTime, notAfterTime);
            }
            return value;     
        }
	}

}
