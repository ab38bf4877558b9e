/*
 * Holds the X.400 extended-network-address extension attribute, type 22. It is a CHOICE between an
 * e163-4 number with an optional sub-address and a presentation address. The current alternative
 * sits in the inherited choice field as an E163Address or a PsapAddress, and the typed getters and
 * setters inspect or replace it. Decoding goes through MyValue.buildChoice, which maps the decoded
 * alternative index to one of those holders. Encoding asks the holder for its value against the
 * shared ChoiceType.
 */
package so.security.x509.x400.extensions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractChoiceAutoObjectAdv;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.ChoiceType;
import so.security.asn1.type.NamedType;
import so.security.asn1.type.NumericStringType;
import so.security.asn1.type.SequenceType;

public class ExtendedNetworkAddress
  extends AbstractChoiceAutoObjectAdv<ExtendedNetworkAddress,ExtendedNetworkAddress.ENAddress>
  implements ExtensionValue
{
  private static final String       T_NAME               = "ExtendedNetworkAddress";

  /* extension attribute type */
  static final int EXTENDED_NETWORK_ADDRESS = 22;

  /*
      ExtendedNA ::= CHOICE {
            e163-4-address SEQUENCE {
                  number [0] IMPLICIT NumericString (SIZE (1..ub-e163-4-number-length)),
                  sub-address [1] IMPLICIT NumericString (SIZE (1..ub-e163-4-sub-address-length)) OPTIONAL},
            psap-address [0] IMPLICIT PresentationAddress}

      ub-e163-4-number-length INTEGER ::= 15
      ub-e163-4-sub-address-length INTEGER ::= 40
    */
  private static final int UB_E163_4_NUMBER_LENGTH        = 15;
  private static final int UB_E163_4_SUB_ADDRESS_LENGTH   = 40;

  /**
   * Built once and shared. Its ChoiceType lists e163-4-address at index 0 and psap-address at
   * index 1, the indices that buildChoice and E163Address rely on.
   */
  public static final ASN1Type<ExtendedNetworkAddress> EXTENDED_NETWORK_ADDRESS_TYPE =
      new MyType();

  public ExtendedNetworkAddress()
  {
    super(EXTENDED_NETWORK_ADDRESS_TYPE);
  }

  /**
   * Wraps an alternative that has already been built; MyValue.build uses it after decoding.
   */
  private ExtendedNetworkAddress( final ENAddress address )
  {
    super(EXTENDED_NETWORK_ADDRESS_TYPE, address);
  }

  /**
   * Both strings are stored as given; this constructor checks neither their length nor their
   * content.
   */
  public ExtendedNetworkAddress( final String e163_4_address_number,
                                 final String e163_4_address_sub_address )
  {
    super(EXTENDED_NETWORK_ADDRESS_TYPE, new E163Address(e163_4_address_number, e163_4_address_sub_address));
  }

  public ExtendedNetworkAddress( final PresentationAddress psapAddress )
  {
    super(EXTENDED_NETWORK_ADDRESS_TYPE, new PsapAddress(psapAddress));
  }

  public ExtendedNetworkAddress( final Input in )
    throws IOException
  {
    super(EXTENDED_NETWORK_ADDRESS_TYPE, in);
  }

  public ExtendedNetworkAddress( final ASN1EncodingRule encodingRule,
                                 final Input            in )
    throws IOException
  {
    super(EXTENDED_NETWORK_ADDRESS_TYPE, encodingRule, in);
  }

  @Override
  protected ExtendedNetworkAddress copyImpl( final ENAddress choice )
    throws IOException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Rebuilds from the current alternative. A presentation address is copied through its own
   * copy(). The e163-4 strings are immutable and can be shared. With no alternative set, the
   * result is an empty instance.
   */
  @Override
  public ExtendedNetworkAddress copy()
      throws IOException
  {
    if (isPsapAddress()) {
      final PresentationAddress psapAddress = getPsapAddress();
      return new ExtendedNetworkAddress(psapAddress.copy());
    }
    if (isE163Address())
      return new ExtendedNetworkAddress(getE163AddressNumber(), getE163AddressSubAddress());
    return new ExtendedNetworkAddress();
  }

  public boolean isE163Address()
  {
    final ENAddress address = choice;
    return (address != null) && (address instanceof E163Address);
  }

  /**
   * Null unless e163-4 is the current choice, so a null here does not tell an unset value apart
   * from a psap address.
   */
  public String getE163AddressNumber()
  {
    final ENAddress address = choice;
    if (address instanceof E163Address)
      return ((E163Address) address).e163_4_address_number;
    else
      return null;
  }

  /**
   * Null when the alternative is not e163-4, or when the stored sub-address is itself null.
   */
  public String getE163AddressSubAddress()
  {
    final ENAddress address = choice;
    if (address instanceof E163Address)
      return ((E163Address) address).e163_4_address_sub_address;
    else
      return null;
  }

  public void setE163Address( final String e163_4_address_number,
                              final String e163_4_address_sub_address )
  {
    // canModify() runs before the choice is replaced, so if it throws, the previous alternative
    // stays. Otherwise the previous alternative, of either kind, is dropped.
    canModify();
    choice = new E163Address(e163_4_address_number, e163_4_address_sub_address);
  }

  public boolean isPsapAddress()
  {
    final ENAddress address = choice;
    return (address != null) && (address instanceof PsapAddress);
  }

  public PresentationAddress getPsapAddress()
  {
    final ENAddress address = choice;
    if (address instanceof PsapAddress)
      return ((PsapAddress) address).getValue();
    else
      return null;
  }

  public void setPsapAddress( final PresentationAddress psapAddress )
  {
    canModify();
    choice = new PsapAddress(psapAddress);
  }

  @Override
  public int getExtensionAttributeType()
  {
    return EXTENDED_NETWORK_ADDRESS;
  }

  @Override
  protected String getTName()
  {
    return T_NAME;
  }

  private static class MyType
      extends AbstractMyType<ExtendedNetworkAddress,ENAddress>
  {
    private final SequenceType seqType;

    MyType()
    {
      this(T_NAME);
    }

    /**
     * Declares the two alternatives. The first is the e163-4-address SEQUENCE, with a mandatory
     * number tagged [0] and an optional sub-address tagged [1], both implicit NumericStrings. The
     * second is psap-address, tagged [0] implicitly on the choice itself. The two [0] tags sit at
     * different levels.
     */
    MyType( final String name )
    {
      super(ExtendedNetworkAddress.class,
            name,
            new NamedType<>(
                "address",
                new SequenceType(
                    "e163-4-address",
                    AbstractComponentsASN1Type.comp(
                        "number",
                        AbstractComponentsASN1Type.tagImplicit(
                            new NumericStringType(1, UB_E163_4_NUMBER_LENGTH),
                            0
                        )
                    ),
                    AbstractComponentsASN1Type.opt(
                        "sub-address",
                        AbstractComponentsASN1Type.tagImplicit(
                            new NumericStringType(1, UB_E163_4_SUB_ADDRESS_LENGTH),
                            1
                        )
                    )
                )
            ),
            new NamedType<>(
                "psap-address",
                AbstractComponentsASN1Type.tagImplicit(PresentationAddress.PRESENTATION_ADDRESS_TYPE, 0)
            ));

      // The base constructor has built the ChoiceType by now. Index 0 is the e163-4 alternative,
      // so its type is the SequenceType declared above, kept here for buildChoice.
      final ChoiceType choiceType = getChoiceType();
      final NamedType nt = choiceType.get(0);
      seqType = (SequenceType) nt.getAsn1Type();
    }

    @Override
    protected Class<? extends AbstractMyValue<? extends AbstractMyType<ExtendedNetworkAddress,ENAddress>,ExtendedNetworkAddress,ENAddress>> getASN1ValueClassImpl()
    {
      return MyValue.class;
    }

    @Override
    protected AbstractMyValue<? extends AbstractMyType<ExtendedNetworkAddress,ENAddress>,ExtendedNetworkAddress,ENAddress> getASN1ValueImpl()
    {
      return new MyValue(this);
    }

    protected SequenceType getSeqType()
    {
      return seqType;
    }
  }

  private static class MyValue
      extends AbstractMyValue<MyType,ExtendedNetworkAddress,ENAddress>
  {
    MyValue( final MyType type )
    {
      super(type);
    }

    @Override
    protected ENAddress buildChoice( final ChoiceType choiceType,
                                     final ASN1Value asnv,
                                     final  int idx )
        throws IOException
    {
      final SequenceType seqType = type.getSeqType();

      // idx is the position of the decoded alternative in the ChoiceType: 0 for e163-4-address, 1
      // for psap-address. Any other value is rejected.
      switch (idx)
      {
        case 0:
          {
            final ASN1Value[] values = (ASN1Value[])asnv.getValue();
            // The sequence holds the number and at most the sub-address, so only 1 or 2 elements
            // pass. For example, 3 decoded elements fail here before any field is read.
            if ((values.length < 1) || (values.length > 2))
              throw new IOException("Wrong content of e163-4-address");
            // The ArrayList copy gives a resizable list whose iterator allows remove and add; the
            // fixed-size view from Arrays.asList does not.
            final List<ASN1Value> v = new ArrayList<ASN1Value>(Arrays.asList(values));
            final ListIterator<ASN1Value> it = v.listIterator();
            // Both fields are read in declaration order from the shared iterator: component 0 with
            // the optional flag false, then component 1 with it true.
            final String e163_4_address_number = seqType.<String>get(String.class, 0, false, it);
            final String e163_4_address_sub_address = seqType.<String>get(String.class, 1, true, it);
            // Anything left after the two reads is content outside number and sub-address, so the
            // input is refused.
            if (it.hasNext())
              throw new IOException("Extra data in sequenece");
            return new E163Address(e163_4_address_number, e163_4_address_sub_address);
          }

        case 1:
          {
            // The decoded psap value is already a PresentationAddress and is wrapped as it is.
            final PresentationAddress psapAddress = (PresentationAddress)asnv.getValue();
            return new PsapAddress(psapAddress);
          }

        default:
          throw new IOException("Missing type " + asnv.getType());
      }
    }

    @Override
    protected ExtendedNetworkAddress build( final ENAddress choice )
    {
      return new ExtendedNetworkAddress(choice);
    }
  }

  abstract static class ENAddress<V>
      extends CValue<V>
  {
    ENAddress( final V value )
    {
      super(value);
    }
  }

  /**
   * Keeps the two strings itself and passes null as the CValue value. The ASN1Value[] form is
   * produced only in getValueForEncoding.
   */
  final static class E163Address
      extends ENAddress<ASN1Value[]>
  {
    private String e163_4_address_number;

    private String e163_4_address_sub_address;

    E163Address( final String e163_4_address_number,
                 final String e163_4_address_sub_address )
    {
      super(null);

      this.e163_4_address_number = e163_4_address_number;
      this.e163_4_address_sub_address = e163_4_address_sub_address;
    }

    @Override
    protected CValue<ASN1Value[]> copyImpl(ASN1Value[] val)
      throws IOException
    {
      throw new UnsupportedOperationException();
    }

    @Override
    protected CValue<ASN1Value[]> copy()
      throws IOException
    {
      return new E163Address(e163_4_address_number, e163_4_address_sub_address);
    }

    @Override
    protected NamedType<ASN1Value[]> findNamedType(final ChoiceType choiceType)
    {
      return choiceType.get(0);
    }

    @Override
    public ASN1Value<ASN1Value[]> getValueForEncoding( final ChoiceType choiceType )
      throws IOException
    {
      // Takes the SEQUENCE at index 0 and lets it turn the two strings, in component order, into
      // ASN.1 values. These are then wrapped as the e163-4-address alternative.
      final NamedType<ASN1Value[]> nt = choiceType.get(0);
      final SequenceType seqType = (SequenceType) nt.getAsn1Type();
      final ASN1Value[] asnv = seqType.set(new Object[]{e163_4_address_number, e163_4_address_sub_address});
      return nt.getValue(asnv);
    }

    @Override
    protected String getTagName()
    {
      return "e163-4-address";
    }

    @Override
    protected String printableName()
    {
      return "e163-4-address";
    }
  }

  /**
   * Stores the PresentationAddress as the CValue value. It does not override findNamedType or
   * getValueForEncoding, so those come from CValue.
   */
  static class PsapAddress
      extends ENAddress<PresentationAddress>
  {
    PsapAddress(final PresentationAddress value)
    {
      super(value);
    }

    @Override
    protected CValue<PresentationAddress> copyImpl(final PresentationAddress val)
      throws IOException
    {
      return new PsapAddress(val);
    }

    @Override
    protected String getTagName()
    {
      return "psap-address";
    }

    @Override
    protected String printableName()
    {
      return "psap-address";
    }
  }
}
