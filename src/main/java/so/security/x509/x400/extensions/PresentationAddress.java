package so.security.x509.x400.extensions;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.OctetStringType;
import so.security.asn1.type.SequenceType;
import so.security.asn1.type.SetOfType;

/**
 * Represent PresentationAddress which is a component of ORAddress.
 */
public class PresentationAddress
    extends AbstractSeqObject<PresentationAddress>
{
    /**
     * T_NAME = "PRESENTATION_ADDRESS_TYPE";
     */
    private static final String T_NAME = "PRESENTATION_ADDRESS_TYPE";
    
    /**
     * UB_E163_4_NUMBER_LENGTH = 15;
     */
    private static final int UB_E163_4_NUMBER_LENGTH = 15;
    
    /**
     * UB_E163_4_SUB_ADDRESS_LENGTH = 40
     */
    private static final int UB_E163_4_SUB_ADDRESS_LENGTH = 40;
    
    /**
     * PRESENTATION_ADDRESS_TYPE = new MyType();
     */
    public static final ASN1Type<PresentationAddress> PRESENTATION_ADDRESS_TYPE = new MyType();

    /**
     * Each selector may be null, since all three are optional in the sequence type below.
     */
    private byte[] pSelector, sSelector, tSelector;
    /**
     * This holds at least one network address whenever the value is encoded; getValues rejects a
     * null or empty array.
     */
    private byte[][] nAddresses;

    /**
     * Constructs an empty PresentationAddress.
     */
    public PresentationAddress()
    {
        super(PRESENTATION_ADDRESS_TYPE);
    }

    /**
     * Constructs a PresentationAddress with given parameters.
     * @param pSelector - the presentation selector octet.
     * @param sSelector - the session selector octet.
     * @param tSelector - the transport selector octet.
     * @param nAddresses - the network addresses.
     */
    public PresentationAddress(final byte[] pSelector, final byte[] sSelector, final byte[] tSelector, final byte[][] nAddresses)
    {
        super(PRESENTATION_ADDRESS_TYPE);

        // The arrays are stored as passed, without copying, so the caller must not change them
        // afterwards. Note that copy() and the getters hand out copies.
        this.pSelector = pSelector;
        this.sSelector = sSelector;
        this.tSelector = tSelector;
        this.nAddresses = nAddresses;
    }

    /**
     * Constructs a PresentationAddress from an input. The encoding rule is inferred automically.
     * @param in the input.
     * @throws IOException if the input does not represent a valid PresentationAddress object.
     */
    public PresentationAddress(final Input in)
        throws IOException
    {
        super(PRESENTATION_ADDRESS_TYPE, in);
    }

    /**
     * Constructs a PresentationAddress from an input and an encoding rule.
     * @param encodingRule ASN1EncodingRule.
     * @param in - the input.
     * @throws IOException if the input does not represent a valid PresentationAddress object.
     */
    public PresentationAddress(final ASN1EncodingRule encodingRule, final Input in)
        throws IOException
    {
        super(PRESENTATION_ADDRESS_TYPE, encodingRule, in);
    }

    @Override
    public PresentationAddress copy()
        throws IOException
    {
        // The selectors are copied one by one, and getNAddresses already returns a deep copy, so
        // the new object shares no arrays with this one.
        return new PresentationAddress(copy(pSelector), copy(sSelector), copy(tSelector), getNAddresses());
    }
    
    @Override
    protected void visitInner(AObject.Visitor visitor) {
        // The visitor receives copies, so a visitor cannot change this object's selectors.
        visitor.element("pSelector", copy(pSelector));
        visitor.element("sSelector", copy(sSelector));
        visitor.element("tSelector", copy(tSelector));
        // The network addresses are passed as a deep copy spread into an Object array, with one
        // element per address.
        visiting(visitor, false, (Object[]) getNAddresses());
    }

    /**
     * Gets the presentation selector octet.
     * @return the presentation selector octet.
     */
    public byte[] getPSelector()
    {
        // A copy is returned so that callers cannot change the stored selector.
        return copy(pSelector);
    }

    /**
     * Sets the presentation selector octet.
     * @param pSelector the new presentation selector octet.
     */
    public void setPSelector(final byte[] pSelector)
    {
        canModify();
        // The setter stores the array as given, with no copy. Unlike the getter, later changes by
        // the caller show up here.
        this.pSelector = pSelector;
    }

    /**
     * Gets the session selector octet.
     * @return the session selector octet.
     */
    public byte[] getSSelector()
    {
        return copy(sSelector);
    }

    /**
     * Sets the session selector octet.
     * @param sSelector the new session selector octet.
     */
    public void setSSelector(final byte[] sSelector)
    {
        canModify();
        this.sSelector = sSelector;
    }

    /**
     * Gets the transport selector octet.
     * @return the transport selector octet.
     */
    public byte[] getTSelector()
    {
        return copy(tSelector);
    }

    /**
     * Sets the transport selector octet.
     * @param tSelector the new transport selector octet.
     */
    public void setTSelector(final byte[] tSelector)
    {
        canModify();
        this.tSelector = tSelector;
    }

    /**
     * Gets a copy of the network addresses.
     * @return the network addresses.
     */
    public byte[][] getNAddresses()
    {
        // The result is a deep copy: both the outer array and every inner address are cloned. A
        // null field gives null rather than an empty array.
        byte[][] ret = nAddresses;

        if (ret == null)
        {
            return null;
        }
        
        ret = ret.clone();

        for (int i = 0; i < ret.length; i ++)
        {
            ret[i] = copy(ret[i]);
        }

        return ret;
    }

    /**
     * Sets the network addresses.
     * @param nAddresses the new network addresses.
     */
    public void setNAddresses(final byte[][] nAddresses)
    {
        // The array is stored as given. A null or empty value is accepted here, but encoding then
        // fails.
        canModify();
        this.nAddresses = nAddresses;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }
    
    @Override
    public String toString() {
        // Byte arrays are concatenated directly, so this prints Java array identities rather than
        // their contents.
        return T_NAME + ": \n"
            + "\t" + (pSelector != null ? pSelector : "") + "\n"
            + "\t" + (sSelector != null ? sSelector : "") + "\n"
            + "\t" + (tSelector != null ? tSelector : "") + "\n"
            + "\t" + nAddresses;
    }

    private static class MyType
        extends AbstractMyType<PresentationAddress>
    {
        private static final SetOfType<byte[]> N_ADDRESSES = new SetOfType<byte[]>(OctetStringType.OCTET_STRING_TYPE);

        private final SetOfType<byte[]> setOfType;

        MyType()
        {
            this(T_NAME);
        }

        MyType(final String name)
        {
            // The three selectors are optional and tagged 0 to 2, while nAddresses is required and
            // tagged 3, holding a SET OF OCTET STRING.
            super(PresentationAddress.class, name,
                AbstractComponentsASN1Type.opt("pSelector", AbstractComponentsASN1Type.tag(OctetStringType.OCTET_STRING_TYPE, 0)),
                AbstractComponentsASN1Type.opt("sSelector", AbstractComponentsASN1Type.tag(OctetStringType.OCTET_STRING_TYPE, 1)),
                AbstractComponentsASN1Type.opt("tSelector", AbstractComponentsASN1Type.tag(OctetStringType.OCTET_STRING_TYPE, 2)),
                AbstractComponentsASN1Type.comp("nAddresses", AbstractComponentsASN1Type.tag(N_ADDRESSES, 3))
                );

            // The SET OF inside the [3] tag, used by getValues to wrap the network addresses for
            // encoding.
            this.setOfType = N_ADDRESSES;
        }

        @Override
        protected Class<? extends AbstractSeqObject.AbstractMyValue<? extends AbstractMyType<PresentationAddress>, PresentationAddress>> getASN1ValueClassImpl()
        {
            return MyValue.class;
        }

        @Override
        protected AbstractSeqObject.AbstractMyValue<? extends AbstractMyType<PresentationAddress>, PresentationAddress> getASN1ValueImpl()
        {
            return new MyValue(this);
        }
    }

    private static class MyValue
        extends AbstractSeqObject.AbstractMyValue<MyType, PresentationAddress>
    {
        MyValue(final MyType type)
        {
            super(type);
        }

        @Override
        protected Object[] getValues(final ASN1EncodingRule encodingRule, final PresentationAddress value)
            throws IOException
        {
            final SetOfType<byte[]> setOfType = this.type.setOfType;

            // nAddresses is a required component, so a null or empty array is rejected with an
            // IOException before any encoding starts.
            if (value.nAddresses == null || value.nAddresses.length == 0)
            {
                throw new IOException("nAddresses is empty");
            }

            final ASN1Value<byte[]>[] asnv = setOfType.set(value.nAddresses);
                
            // The order must match the components declared in MyType: pSelector, sSelector,
            // tSelector, then nAddresses.
            return new Object[] { value.pSelector, value.sSelector, value.tSelector, asnv };
        }

        @Override
        protected PresentationAddress decodeValue(final ASN1EncodingRule encodingRule, final PresentationAddress value, final SequenceType seqType, final ListIterator<ASN1Value> it)
            throws IOException
        {
            // The selectors are read in declaration order with optional set to true, so a missing
            // selector leaves null in its place.
            final byte[] pSelector = seqType.get(byte[].class, 0, true, it);
            final byte[] sSelector = seqType.get(byte[].class, 1, true, it);
            final byte[] tSelector = seqType.get(byte[].class, 2, true, it);

            // nAddresses is read as a required component, so asnvs is expected to be non-null
            // here.
            final ASN1Value<byte[]>[] asnvs = seqType.get(ASN1Value[].class, 3, false, it);

            final byte[][] nAddresses = new byte[asnvs.length][];

            for (int i = 0; i < asnvs.length; i ++)
            {
                final ASN1Value<byte[]> asnv = asnvs[i];
                nAddresses[i] = asnv.getValue();
            }

            // When an existing value is given, it is filled in place and returned. Otherwise a new
            // instance is built from the decoded parts.
            if (value != null)
            {
                value.pSelector = pSelector;
                value.sSelector = sSelector;
                value.tSelector = tSelector;
                value.nAddresses = nAddresses;
            }
            else
            {
                return new PresentationAddress(pSelector, sSelector, tSelector, nAddresses);
            }

            return value;
        }
    }
}
