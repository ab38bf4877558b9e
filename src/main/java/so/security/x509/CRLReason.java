/*
 * Maps an ASN.1 ENUMERATED revocation reason to the ReasonCode enum and keeps the enum, not the
 * integer, as its state. Encoding reads the integer through _getProxy, which returns the enum id
 * or null. Decoding runs MyValue.build, which creates an empty object and fills it through
 * _setProxy. _setProxy rejects any integer without a matching constant. copy is overridden to
 * rebuild from the enum and does not go through the proxy-based copyImpl.
 */
package so.security.x509;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.asn1.type.EnumeratedType;

public class CRLReason extends AbstractProxyObject<CRLReason, Integer>
{
    /**
     * Constants are declared in ascending id order with only 7 skipped, and get depends on that
     * order to index values().
     */
    public static enum ReasonCode
    {
        unspecified (0),
        keyCompromise (1),
        cACompromise (2),
        affiliationChanged (3),
        superseded (4),
        cessationOfOperation (5),
        certificateHold (6),
        // id 7 is not used
        removeFromCRL (8),
        privilegeWithdrawn (9),
        aACompromise (10);

        private int id;

        private ReasonCode (int id)
        {
            this.id = id;
        }

        public int getId ()
        {
            return id;
        }

        public static ReasonCode get (int id)
        {
            // Ids outside 0..10 and the unassigned 7 have no constant, so get returns null and the
            // caller must reject the value.
            if(id < 0 || id > 10 || id == 7)
            {
                return null;
            }
            if(id < 7)
            {
                return ReasonCode.values()[id];
            }
            // Ids above 7 sit one slot lower because of the gap: id 10 maps to values()[9], which
            // is aACompromise.
            return ReasonCode.values()[id - 1];
        }
    }

    private static final String T_NAME = "CRLReason";
    public static final ASN1Type<CRLReason> CRL_REASON_TYPE = new MyType();

    /**
     * The only state this class reads or writes; the inherited proxy field is not touched here.
     */
    private ReasonCode reasonCode;

    public CRLReason ()
    {
        super(CRL_REASON_TYPE);
    }

    public CRLReason (ReasonCode reasonCode)
    {
        super(CRL_REASON_TYPE);
        this.reasonCode = reasonCode;
    }

    public CRLReason (Input in)
            throws IOException
    {
        super(CRL_REASON_TYPE, in);
    }

    public CRLReason (ASN1EncodingRule encodingRule, Input in)
            throws IOException
    {
        super(CRL_REASON_TYPE, encodingRule, in);
    }

    @Override
    protected CRLReason copyImpl (Integer proxy)
    {
        // Not supported because copy below is overridden and builds from the enum instead of a
        // proxy integer.
        throw new UnsupportedOperationException();
    }

    @Override
    public CRLReason copy ()
            throws IOException
    {
        // The new object shares the same enum constant; if no code is set, the copy has none
        // either.
        return new CRLReason(reasonCode);
    }

    public ReasonCode getReasonCode ()
    {
        return reasonCode;
    }

    public void setReasonCode (ReasonCode reasonCode)
    {
        canModify();
        this.reasonCode = reasonCode;
    }

    @Override
    protected Integer _getProxy ()
    {
        // A null return means no reason code has been set.
        if(reasonCode != null)
        {
            return reasonCode.getId();
        }
        return null;
    }

    @Override
    protected void _setProxy (Integer proxy)
            throws IOException
    {
        // Turns the decoded integer into a constant: 1 becomes keyCompromise, while 7 or 11 come
        // back null and are rejected below.
        final ReasonCode reasonCode = ReasonCode.get(proxy);
        if(reasonCode == null)
        {
            throw new IOException("Wrong Reasong Code " + proxy);
        }
        this.reasonCode = reasonCode;
    }

    @Override
    protected String getTName ()
    {
        return T_NAME;
    }

    @Override
    public String toString ()
    {
        // Prints the enum constant name, such as "CRLReason keyCompromise", or "CRLReason null"
        // when unset.
        return "CRLReason " + this.reasonCode;
    }

    private static class MyType extends AbstractProxyObject.AbstractMyType<CRLReason, Integer>
    {
        MyType ()
        {
            this(T_NAME);
        }

        MyType (final String name)
        {
            // The EnumeratedType's integer value is what build and _getProxy exchange with the
            // enum.
            super(CRLReason.class, new EnumeratedType(name));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<CRLReason, Integer>, CRLReason, Integer>> getASN1ValueClassImpl ()
        {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<CRLReason, Integer>, CRLReason, Integer> getASN1ValueImpl ()
        {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, CRLReason, Integer>
    {
        MyValue (MyType type)
        {
            super(type);
        }

        @Override
        protected CRLReason build (Integer proxy)
                throws IOException
        {
            // The object is created empty and filled through _setProxy, so decoding uses the same
            // id check and an unknown code ends with IOException.
            CRLReason rval = new CRLReason();
            rval._setProxy(proxy);

            return rval;
        }
    }

}
