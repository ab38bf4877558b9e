/*
 * Models the CMS RevocationInfoChoices SET OF, an array of RevocationInfoChoice elements, each
 * encoded with RevocationInfoChoice.REVOCATION_INFO_CHOICE_TYPE. On decoding, MyValue limits the
 * element count with checkRange and builds the result from the element array. copyImpl and
 * setElements pass the element array on without copying it here.
 */
package so.security.pkcs;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSetOfObject;

/**
 * 
 * RevocationInfoChoices ::= SET OF RevocationInfoChoice
 */
public class RevocationInfoChoices
        extends AbstractSetOfObject<RevocationInfoChoices, RevocationInfoChoice> {
    private static final String T_NAME = "RevocationInfoChoices";
    
    public static final ASN1Type<RevocationInfoChoices> REVOCATION_INFO_CHOICES_TYPE = new MyType();
    
    public RevocationInfoChoices() {
        super(REVOCATION_INFO_CHOICES_TYPE);
    }
    
    public RevocationInfoChoices(List<RevocationInfoChoice> attributes) {
        super(REVOCATION_INFO_CHOICES_TYPE, attributes);
    }
    
    public RevocationInfoChoices(RevocationInfoChoice[] attributes) {
        super(REVOCATION_INFO_CHOICES_TYPE, attributes);
    }
    
    public RevocationInfoChoices(Input in) throws IOException {
        super(REVOCATION_INFO_CHOICES_TYPE, in);
    }
    
    public RevocationInfoChoices(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(REVOCATION_INFO_CHOICES_TYPE, encodingRule, in);
    }
    
    @Override
    protected RevocationInfoChoices copyImpl(RevocationInfoChoice[] elements) {
        return new RevocationInfoChoices(elements);
    }
    
    /**
     * Elements leave through getClonedElements, while setElements below stores the caller's array
     * reference as given.
     */
    public RevocationInfoChoice[] getRevocationInfoChoices() {
        return getClonedElements();
    }
    
    /**
     * Keeps the passed array itself, so later changes the caller makes to that array show through
     * this object. canModify runs first, so if it throws, the old elements stay.
     */
    public void setElements(RevocationInfoChoice[] revocationInfoChoices) {
        canModify();
        elements = revocationInfoChoices;
    }
    
    @Override
    protected String getTName() {
        return T_NAME;
    }
    
    @Override
    public String toString() {
        // Arrays.toString prints "null" when no elements are set; otherwise it prints each
        // element's toString.
        return "RevocationInfoChoices: \n\t" + Arrays.toString(elements);
    }
    
    private static class MyType
            extends AbstractMyType<RevocationInfoChoices, RevocationInfoChoice> {
        
        MyType() {
            this(T_NAME);
        }
        
        MyType(String name) {
            super(RevocationInfoChoices.class, name, RevocationInfoChoice.REVOCATION_INFO_CHOICE_TYPE);
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<RevocationInfoChoices, RevocationInfoChoice>, RevocationInfoChoices, RevocationInfoChoice>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<RevocationInfoChoices, RevocationInfoChoice>, RevocationInfoChoices, RevocationInfoChoice> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }
    
    private static class MyValue
            extends AbstractMyValue<MyType, RevocationInfoChoices, RevocationInfoChoice> {
        
        MyValue(MyType type) {
            super(type);
        }
        
        @Override
        protected boolean checkRange(int size) {
            // SET (1..MAX) OF
            return 1 <= size;
        }
        
        @Override
        protected RevocationInfoChoices build(RevocationInfoChoice[] v) throws IOException {
            return new RevocationInfoChoices(v);
        }
    }
}
