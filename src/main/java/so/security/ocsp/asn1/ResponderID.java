package so.security.ocsp.asn1;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractChoiceObjectAdv;
import so.security.asn1.impl.AbstractChoiceTagObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.ChoiceType;
import so.security.asn1.type.NamedType;
import so.security.asn1.type.OctetStringType;
import so.security.x509.Name;

/**
 * This class refer to the ASN.1 type ResponderID.
 * <p>The ASN.1 type definition is the folowing:
 * <pre>
ResponderID ::= CHOICE { 
   byName               [1] Name,
   byKey                [2] KeyHash } 

KeyHash   ::= OCTET STRING (SIZE (20)) -- SHA-1 hash of responder's 
public key (excluding the tag and length fields)
 * </pre>
 */
public class ResponderID extends AbstractChoiceObjectAdv<ResponderID, ResponderID.InnerRespID>  {
    /** The object name. */
    private static final String T_NAME = "ResponderID";
    /** The {@link ASN1Type} reference of this object. */
    public static final ASN1Type<ResponderID> RESPONDER_ID_TYPE = new MyType();

    /**
     * Create an empty object instance.
     */
    public ResponderID() {
        // The empty instance starts without a chosen alternative; setRespID or decoding supplies
        // one.
        super(RESPONDER_ID_TYPE);
    }
    
    /**
     * Create an object with the value.
     * 
     * @param nV The value.
     */
    public ResponderID(final InnerRespID nV) {
        super(RESPONDER_ID_TYPE, nV);
    }

    /**
     * Create an object by reading the data from the {@link Input}.
     * 
     * @param in The {@link Input}.
     * @throws IOException An error occurred decoding or reading the data.
     */
    public ResponderID(final Input in) throws IOException {
        super(RESPONDER_ID_TYPE, in);
    }
    
    /**
     * Create an object by reading the data from the {@link ASN1EncodingRule} 
     * and the {@link Input}.
     * 
     * @param encodingRule The {@link ASN1EncodingRule}.
     * @param in The {@link Input}.
     * @throws IOException An error occurred decoding or reading the data.
     */
    public ResponderID(final ASN1EncodingRule encodingRule, final Input in) throws IOException {
        super(RESPONDER_ID_TYPE, encodingRule, in);
    }

    /** {@inheritDoc} */
    @Override
    protected ResponderID copyImpl(final InnerRespID oChoice) throws IOException {
        return new ResponderID(oChoice);
    }

    /** {@inheritDoc} */
    @Override
    protected String getTName() {
        return T_NAME;
    }

    /**
     * Get the {@link InnerRespID} value.
     * 
     * @return The {@link InnerRespID} value.
     */
    public InnerRespID getRespID() {
        // Returns the stored choice reference itself, not a copy, so callers see the live ByName
        // or ByKey value.
        return choice;
    }
    
    /**
     * Set the {@link InnerRespID} value.
     * 
     * @param newResp The new {@link InnerRespID} value.
     */
    public void setRespID(final InnerRespID newResp) {
        // canModify() runs before the assignment, so when it throws, the current choice stays in
        // place.
        canModify();
        this.choice = newResp;
    }
    
    /** This class describe the {@link InnerRespID} value. */
    public static abstract class InnerRespID<V> extends AbstractChoiceTagObject.CValue<V> {
        /**
         * Create an instance with the specify value.
         * 
         * @param value The value of this choice.
         */
        protected InnerRespID(final V value) {
            super(value);
        }
        
        /**
         * Get the name or key.
         * 
         * @return The name or key.
         */
        public V getName() {
            // For ByName this is the Name; for ByKey it is the key hash bytes, even though the
            // method is called getName.
            return getValue();
        }
    }

    /** This class describe the byName value. */
    public static class ByName extends InnerRespID<Name>  {
        /**
         * Create an instance with the specify value.
         * 
         * @param value The value of this choice.
         */
        public ByName(final Name value) {
            super(value);
        }

        /** {@inheritDoc} */
        @Override
        protected AbstractChoiceTagObject.CValue<Name> copyImpl(final Name v) throws IOException {
            return new ByName(v);
        }

        /** {@inheritDoc} */
        @Override
        protected int getTagIndex() {
            // Index 0 is the position of byName in the CHOICE list of MyType, not its context tag
            // [1]. buildChoice maps index 0 back to ByName, so MyType, this value and buildChoice
            // must stay in step.
            return 0;
        }

        /** {@inheritDoc} */
        @Override
        protected String printableName() {
            return "byname";
        }
        
    }
    
    /** This class describe the byKey value. */
    public static class ByKey extends InnerRespID<byte[]>  {
        /**
         * Create an instance with the specify value.
         * 
         * @param value The value of this choice.
         */
        public ByKey(final byte[] value) {
            super(value);
        }

        /** {@inheritDoc} */
        @Override
        protected AbstractChoiceTagObject.CValue<byte[]> copyImpl(final byte[] v) throws IOException {
            return new ByKey(v);
        }

        /** {@inheritDoc} */
        @Override
        protected int getTagIndex() {
            // Index 1 is the position of byKey in the MyType list, while its context tag is [2].
            // buildChoice maps 1 back to ByKey.
            return 1;
        }
        
        /** {@inheritDoc} */
        @Override
        protected String printableName() {
            return "bykey";
        }
    }

    /** The transport class. */
    private static class MyType extends AbstractChoiceObjectAdv.AbstractMyType<ResponderID, InnerRespID> {
        /**
         * Create an {@link MyType} instance with {@link #T_NAME}.
         */
        MyType() {
            this(T_NAME);
        }
    
        /**
         * Create an {@link MyType} with a specify name.
         * 
         * @param name The name.
         */
        MyType(final String name) {
            // Explicit tags [1] and [2], told apart by their tags (RFC 6960 4.2.1).
            super(ResponderID.class,
                  name, true,
                  new NamedType<>("byName", AbstractComponentsASN1Type.tag(Name.NAME_TYPE, 1)),
                  new NamedType<>("byKey", AbstractComponentsASN1Type.tag(OctetStringType.OCTET_STRING_TYPE, 2)));
        }

        /** {@inheritDoc} */
        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<ResponderID, InnerRespID>, ResponderID, InnerRespID>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        /** {@inheritDoc} */
        @Override
        protected AbstractMyValue<? extends AbstractMyType<ResponderID, InnerRespID>, ResponderID, InnerRespID> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }
    
    /** This class is a {@link ASN1Value} that use {@link MyType}. */
    private static class MyValue extends AbstractMyValue<MyType, ResponderID, InnerRespID>  {
        /**
         * Create an instance of this value.
         * 
         * @param type The type of this value.
         */
        MyValue(final MyType type) {
            super(type);
        }

        /** {@inheritDoc} */
        @Override
        protected InnerRespID buildChoice(final ChoiceType cType, 
                                       final ASN1Value oValue,
                                       final int index) throws IOException {
            InnerRespID sValue;
            
            // index is the position of the matched alternative in MyType. For example, a value
            // tagged [1] gives 0 (byName), and a value tagged [2] gives 1 (byKey).
            switch (index) {
                case 0: {
                    // The [1] alternative is declared with Name.NAME_TYPE, so its decoded value is
                    // a Name.
                    Name oDate = (Name)oValue.getValue();
                    sValue = new ByName(oDate);
                    break;
                }
                case 1: {
                    // An OCTET STRING decodes to a byte array, and its length is used exactly as
                    // read.
                    byte[] serialNumber = (byte[])oValue.getValue();
                    sValue = new ByKey(serialNumber);
                    break;
                }
                default:
                    // MyType declares only two alternatives, so any other index means the type and
                    // this switch no longer agree.
                    throw new AssertionError();
            }

            return sValue;
        }

        /** {@inheritDoc} */
        @Override
        protected ResponderID build(final InnerRespID oChoice) {
            // Wraps the choice built by buildChoice in a new ResponderID.
            return new ResponderID(oChoice);
        }
    }

}
