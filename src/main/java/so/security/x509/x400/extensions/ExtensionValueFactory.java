/*
 * Maps X.400 extension attribute type numbers to the ASN1Type that encodes and decodes each
 * attribute's value. A single instance, created eagerly, builds the table once in its private
 * constructor and wraps it as unmodifiable. After that, lookups only read it.
 */
package so.security.x509.x400.extensions;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import so.security.asn1.ASN1Type;

public final class ExtensionValueFactory
{
  /**
   * Creating it reads each listed class's static type field, which initializes those classes if
   * they are not already.
   */
  private static final ExtensionValueFactory INSTANCE = new ExtensionValueFactory();

  private final Map<Integer,ASN1Type<? extends ExtensionValue>> types;

  public static ExtensionValueFactory getInstance()
  {
    return INSTANCE;
  }

  private ExtensionValueFactory()
  {
    types = Collections.unmodifiableMap(makeTypes());
  }

  private static Map<Integer,ASN1Type<? extends ExtensionValue>> makeTypes()
  {
    final Map<Integer,ASN1Type<? extends ExtensionValue>> rval = new HashMap<Integer, ASN1Type<? extends ExtensionValue>>();
    // Keys 1 through 23 are each registered once. Four entries take their key from the class's own
    // constant, and the rest use literals, with 6 added last. In a HashMap the order of puts does
    // not matter.
    rval.put(CommonName.COMMON_NAME, CommonName.COMMON_NAME_TYPE);
    rval.put(2, TeletexCommonName.TELETEX_COMMON_NAME_TYPE);
    rval.put(3, TeletexOrganizationName.TELETEX_ORGANIZATION_NAME_TYPE);
    rval.put(4, TeletexPersonalName.TELETEX_PERSONAL_NAME_TYPE);
    rval.put(5, TeletexOrganizationalUnitNames.TELETEX_ORGANIZATIONAL_UNIT_NAMES_TYPE);
    rval.put(7, PDSName.PDS_NAME_TYPE);
    rval.put(8, PhysicalDeliveryCountryName.PHYSICAL_DELIVERY_COUNTRY_NAME_TYPE);
    rval.put(9, PostalCode.POSTAL_CODE_TYPE);
    rval.put(10, PhysicalDeliveryOfficeName.PHYSICAL_DELIVERY_OFFICE_NAME_TYPE);
    rval.put(11, PhysicalDeliveryOfficeNumber.PHYSICAL_DELIVERY_OFFICE_NUMBER_TYPE);
    rval.put(ExtensionORAddressComponents.EXTENSION_OR_ADDRESS_COMPONENTS, ExtensionORAddressComponents.EXTENSION_OR_ADDRESS_COMPONENTS_TYPE);
    rval.put(13, PhysicalDeliveryPersonalName.PHYSICAL_DELIVERY_PERSONAL_NAME_TYPE);
    rval.put(14, PhysicalDeliveryOrganizationName.PHYSICAL_DELIVERY_ORGANIZATION_NAME_TYPE);
    rval.put(ExtensionPhysicalDeliveryAddressComponents.EXTENSION_PHYSICAL_DELIVERY_ADDRESS_COMPONENTS, ExtensionPhysicalDeliveryAddressComponents.EXTENSION_PHYSICAL_DELIVERY_ADDRESS_COMPONENTS_TYPE);
    rval.put(16, UnformattedPostalAddress.UNFORMATTED_POSTAL_ADDRESS_TYPE);
    rval.put(17, StreetAddress.STREET_ADDRESS_TYPE);
    rval.put(18, PostOfficeBoxAddress.POST_OFFICE_BOX_ADDRESS_TYPE);
    rval.put(19, PosteRestanteAddress.POSTE_RESTANTE_ADDRESS_TYPE);
    rval.put(20, UniquePostalName.UNIQUE_POSTAL_NAME_TYPE);
    rval.put(21, LocalPostalAttributes.LOCALPOSTAL_ATTRIBUTES_TYPE);
    rval.put(ExtendedNetworkAddress.EXTENDED_NETWORK_ADDRESS, ExtendedNetworkAddress.EXTENDED_NETWORK_ADDRESS_TYPE);
    rval.put(23, TerminalType.TERMINAL_TYPE_TYPE);
    rval.put(6, TeletexDomainDefinedAttributes.TELETEX_DOMAIN_DEFINEDATTRIBUTES_TYPE);
    return rval;
  }

  /**
   * The int is boxed to an Integer key. A number with no entry, such as 0 or 24, yields null.
   */
  public ASN1Type<? extends ExtensionValue> getType( final int extensionAttributeType )
  {
    return types.get(extensionAttributeType);
  }
}
