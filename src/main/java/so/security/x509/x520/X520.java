/*
 * Maps X.520 directory attribute types, plus domain component and email address, to their dotted
 * OID strings, OID objects, full and short display names and value transformers, and publishes
 * them as an OIDSection. Each attribute is a group of constants, and static builder methods gather
 * those groups into unmodifiable lookup maps keyed by dotted OID string. Separate sets mark which
 * attributes belong to the RFC 1779, RFC 2253 and collective groups. getInfos walks SUPPORTED_OIDS
 * and joins OIDS, TRANSF, PS_FULL and INFOS into one OIDInfo per attribute, skipping any attribute
 * that lacks an OID, transformer or full name. The lookup maps are built at class initialization,
 * after every per-attribute constant above them has been assigned.
 */
package so.security.x509.x520;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import so.security.asn1.OID;
import so.security.asn1.oid.OIDInfo;
import so.security.asn1.oid.OIDSection;
import so.security.asn1.oid.OIDTransformer;
import so.security.asn1.type.BitStringType;
import so.security.asn1.type.IA5StringType;
import so.security.asn1.type.PrintableStringType;

/**
 * An implementation of an {@link OIDSection} for the X.520 attribute type names,
 * oid's and transformers.
 */
public final class X520 implements OIDSection {
	
	/**
	 * Key under which each attribute's info rows store its short printable name. createInfo copies
	 * the rows into the map handed to OIDInfo, so for common name that map holds SHORT -> "CN".
	 */
	static final String SHORT = "SHORT";
	
	/**
	 * One transformer instance that every UnboundedDirectoryString-valued attribute aliases, among
	 * them name, common name, surname, locality, organization and title. Any change to it affects
	 * all of those attributes at once. Java rejects a simple-name forward reference in a static
	 * initializer, so it must stay declared above the fields that alias it.
	 */
	private static final OIDTransformer<String> UNBOUNDED_DIRECTORY_STRING_TRANSF = new OIDTransformer<String>(UnboundedDirectoryString.UNBOUNDED_DIRECTORY_TYPE);

	/**
	 * Each attribute uses the same group of constants: a dotted OID string that keys every lookup
	 * map below, int arcs fed to OID.newInstance, the OID object, full and short printable names,
	 * a value transformer and info rows. Domain component sits outside the 2.5.4 arc.
	 */
	public static final String id_domainComponent = "0.9.2342.19200300.100.1.25";
	/**
	 * The arcs must match the dotted string one for one, e.g. "0.9.2342.19200300.100.1.25" becomes
	 * {0,9,2342,19200300,100,1,25}. Nothing in this class checks that the two agree, so both must
	 * be edited together.
	 */
	private static final int[] id_domainComponent_data = new int[] {0,9,2342,19200300,100,1,25};
	public static final OID id_domainComponent_oid = OID.newInstance(id_domainComponent_data);
	public static final String id_domainComponent_ps_full = "Domain Component";
	public static final String id_domainComponent_ps_short = "DC";
	/**
	 * Domain component values go through IA5StringType rather than the shared directory-string
	 * transformer. This field is package-private, while the 2.5.4 attributes keep theirs private.
	 */
	static final OIDTransformer<String> id_domainComponent_transf = new OIDTransformer<String>(IA5StringType.IA5_STRING_TYPE);
	/**
	 * One row per entry, read by createInfo as {String key, value}; this row yields SHORT -> "DC".
	 */
	static final Object[][] id_domainComponent_infos = new Object[][] {
		{SHORT, id_domainComponent_ps_short},
	};
	
	/**
	 * Email address is the second attribute outside the 2.5.4 arc, and like domain component its
	 * values are IA5 strings.
	 */
	public static final String id_emailAddress = "1.2.840.113549.1.9.1";
	private static final int[] id_emailAddress_data = new int[] {1,2,840,113549,1,9,1};
	public static final OID id_emailAddress_oid = OID.newInstance(id_emailAddress_data);
	public static final String id_emailAddress_ps_full = "Email Address";
	public static final String id_emailAddress_ps_short = "EMAILADDRESS";
	static final OIDTransformer<String> id_emailAddress_transf = new OIDTransformer<String>(IA5StringType.IA5_STRING_TYPE);
	static final Object[][] id_emailAddress_infos = new Object[][] {
		{SHORT, id_emailAddress_ps_short},
	};
	
	public static final String NAME = "2.5.4.41";
	/**
	 * Used only to build NAME_OID.
	 */
	private static final int[] name = new int[] {2,5,4,41};
	public static final OID NAME_OID = OID.newInstance(name);
	public static final String NAME_PS_SHORT = "NAME";
	public static final String NAME_PS_FULL = "Name";
	/**
	 * An alias of the shared directory-string instance, not a new transformer. The same holds for
	 * every field below that is assigned UNBOUNDED_DIRECTORY_STRING_TRANSF.
	 */
	private static final OIDTransformer<String> NAME_TRANSF = UNBOUNDED_DIRECTORY_STRING_TRANSF; 
	private static final Object[][] NAME_INFOS = new Object[][] {
		{SHORT, NAME_PS_SHORT},
	};
		
	public static final String COMMON_NAME = "2.5.4.3";
	private static final int[] common_name = new int[] {2,5,4,3};
	public static final OID COMMON_NAME_OID = OID.newInstance(common_name);
	public static final String COMMON_NAME_PS_SHORT = "CN";
	public static final String COMMON_NAME_PS_FULL = "Common Name";
	private static final OIDTransformer<String> COMMON_NAME_TRANSF = UNBOUNDED_DIRECTORY_STRING_TRANSF; 
	private static final Object[][] COMMON_NAME_INFOS = new Object[][] {
		{SHORT, COMMON_NAME_PS_SHORT},
	};
	
	public static final String SURNAME = "2.5.4.4";
	private static final int[] surname = new int[] {2,5,4,4};
	public static final OID SURNAME_OID = OID.newInstance(surname);
	public static final String SURNAME_PS_SHORT = "SURNAME";
	public static final String SURNAME_PS_FULL = "Surname";
	private static final OIDTransformer<String> SURNAME_TRANSF = UNBOUNDED_DIRECTORY_STRING_TRANSF; 
	private static final Object[][] SURNAME_INFOS = new Object[][] {
		{SHORT, SURNAME_PS_SHORT},
	};
	
	public static final String GIVEN_NAME = "2.5.4.42";
	private static final int[] given_name = new int[] {2,5,4,42};
	public static final OID GIVEN_NAME_OID = OID.newInstance(given_name);
	/**
	 * Short names are upper-case keywords, and several equal the full name without spaces, e.g.
	 * "Given Name" becomes "GIVENNAME".
	 */
	public static final String GIVEN_NAME_PS_SHORT = "GIVENNAME";
	public static final String GIVEN_NAME_PS_FULL = "Given Name";
	private static final OIDTransformer<String> GIVEN_NAME_TRANSF = UNBOUNDED_DIRECTORY_STRING_TRANSF; 
	private static final Object[][] GIVEN_NAME_INFOS = new Object[][] {
		{SHORT, GIVEN_NAME_PS_SHORT},
	};
	
	public static final String INITIALS = "2.5.4.43";
	private static final int[] initials = new int[] {2,5,4,43};
	public static final OID INITIALS_OID = OID.newInstance(initials);
	public static final String INITIALS_PS_SHORT = "INITIALS";
	public static final String INITIALS_PS_FULL = "Initials";
	private static final OIDTransformer<String> INITIALS_TRANSF = UNBOUNDED_DIRECTORY_STRING_TRANSF; 
	private static final Object[][] INITIALS_INFOS = new Object[][] {
		{SHORT, INITIALS_PS_SHORT},
	};

	public static final String GENERATION_QUALIFIER = "2.5.4.44";
	private static final int[] generation_qualifier = new int[] {2,5,4,44};
	public static final OID GENERATION_QUALIFIER_OID = OID.newInstance(generation_qualifier);
	public static final String GENERATION_QUALIFIER_PS_SHORT = "GENERATION";
	public static final String GENERATION_QUALIFIER_PS_FULL = "Generation Qualifier";
	private static final OIDTransformer<String> GENERATION_QUALIFIER_TRANSF = UNBOUNDED_DIRECTORY_STRING_TRANSF; 
	private static final Object[][] GENERATION_QUALIFIER_INFOS = new Object[][] {
		{SHORT, GENERATION_QUALIFIER_PS_SHORT},
	};
	
	public static final String UNIQUE_IDENTIFIER = "2.5.4.45";
	private static final int[] unique_identifier = new int[] {2,5,4,45};
	public static final OID UNIQUE_IDENTIFIER_OID = OID.newInstance(unique_identifier);
	public static final String UNIQUE_IDENTIFIER_PS_SHORT = "UNIQUEIDENTIFIER";
	public static final String UNIQUE_IDENTIFIER_PS_FULL = "Unique Identifier";
	/**
	 * The only attribute whose transformer produces byte[] values, through
	 * BitStringType.BYTES_TYPE, rather than strings.
	 */
	private static final OIDTransformer<byte[]> UNIQUE_IDENTIFIER_TRANSF = new OIDTransformer<byte[]>(BitStringType.BYTES_TYPE); 
	private static final Object[][] UNIQUE_IDENTIFIER_INFOS = new Object[][] {
		{SHORT, UNIQUE_IDENTIFIER_PS_SHORT},
	};
	
	public static final String DN_QUALIFIER = "2.5.4.46";
	private static final int[] dn_qualifier = new int[] {2,5,4,46};
	public static final OID DN_QUALIFIER_OID = OID.newInstance(dn_qualifier);
	public static final String DN_QUALIFIER_PS_SHORT = "DNQ";
	public static final String DN_QUALIFIER_PS_FULL = "DN Qualifier";
	/**
	 * DN qualifier, serial number and destination indicator each wrap the shared
	 * PrintableStringType.PRINTABLE_STRING_TYPE in their own transformer.
	 */
	private static final OIDTransformer<String> DN_QUALIFIER_TRANSF = new OIDTransformer<String>(PrintableStringType.PRINTABLE_STRING_TYPE); 
	private static final Object[][] DN_QUALIFIER_INFOS = new Object[][] {
		{SHORT, DN_QUALIFIER_PS_SHORT},
	};
	
	public static final String SERIAL_NUMBER = "2.5.4.5";
	private static final int[] serial_number = new int[] {2,5,4,5};
	public static final OID SERIAL_NUMBER_OID = OID.newInstance(serial_number);
	public static final String SERIAL_NUMBER_PS_SHORT = "SERIALNUMBER";
	public static final String SERIAL_NUMBER_PS_FULL = "Serial Number";
	private static final OIDTransformer<String> SERIAL_NUMBER_TRANSF = new OIDTransformer<String>(PrintableStringType.PRINTABLE_STRING_TYPE); 
	private static final Object[][] SERIAL_NUMBER_INFOS = new Object[][] {
		{SHORT, SERIAL_NUMBER_PS_SHORT},
	};
	
	public static final String PSEUDONYM = "2.5.4.65";
	private static final int[] pseudonym = new int[] {2,5,4,65};
	public static final OID PSEUDONYM_OID = OID.newInstance(pseudonym);
	public static final String PSEUDONYM_PS_SHORT = "PSEUDONYM";
	public static final String PSEUDONYM_PS_FULL = "Pseudonym";
	private static final OIDTransformer<String> PSEUDONYM_TRANSF = UNBOUNDED_DIRECTORY_STRING_TRANSF;
	private static final Object[][] PSEUDONYM_INFOS = new Object[][] {
		{SHORT, PSEUDONYM_PS_SHORT},
	};
	
	public static final String COUNTRY_NAME = "2.5.4.6";
	private static final int[] country_name = new int[] {2,5,4,6};
	public static final OID COUNTRY_NAME_OID = OID.newInstance(country_name);
	public static final String COUNTRY_NAME_PS_SHORT = "C";
	public static final String COUNTRY_NAME_PS_FULL = "Country Name";
	/**
	 * Country builds its own PrintableStringType with the arguments 2 and 2 instead of using the
	 * shared constant. Its settings therefore do not affect other printable-string attributes.
	 */
	private static final OIDTransformer<String> COUNTRY_NAME_TRANSF = new OIDTransformer<String>(new PrintableStringType(2,2)); 
	private static final Object[][] COUNTRY_NAME_INFOS = new Object[][] {
		{SHORT, COUNTRY_NAME_PS_SHORT},
	};
	
	public static final String LOCALITY_NAME = "2.5.4.7";
	private static final int[] locality_name = new int[] {2,5,4,7};
	public static final OID LOCALITY_NAME_OID = OID.newInstance(locality_name);
	public static final String LOCALITY_NAME_PS_SHORT = "L";
	public static final String LOCALITY_NAME_PS_FULL = "Locality Name";
	private static final OIDTransformer<String> LOCALITY_NAME_TRANSF = UNBOUNDED_DIRECTORY_STRING_TRANSF; 
	private static final Object[][] LOCALITY_NAME_INFOS = new Object[][] {
		{SHORT, LOCALITY_NAME_PS_SHORT},
	};
	
	public static final String STATE_OR_PROVINCE_NAME = "2.5.4.8";
	private static final int[] state_or_province_name = new int[] {2,5,4,8};
	public static final OID STATE_OR_PROVINCE_NAME_OID = OID.newInstance(state_or_province_name);
	/**
	 * "S" is the short name stored in PS_SHORT and in the info rows, so it is the one printed for
	 * state or province.
	 */
	public static final String STATE_OR_PROVINCE_NAME_PS_SHORT = "S";
	/**
	 * "ST" appears only in RFC1779_NAMES, RFC2253_NAMES and the RFC1779 map, and never in
	 * PS_SHORT.
	 */
	public static final String STATE_OR_PROVINCE_NAME_PS_SHORT1 = "ST";
	public static final String STATE_OR_PROVINCE_NAME_PS_FULL = "State or Province Name";
	private static final OIDTransformer<String> STATE_OR_PROVINCE_NAME_TRANSF = UNBOUNDED_DIRECTORY_STRING_TRANSF;
	private static final Object[][] STATE_OR_PROVINCE_NAME_INFOS = new Object[][] {
		{SHORT, STATE_OR_PROVINCE_NAME_PS_SHORT},
	};
	
	public static final String STREET_ADDRESS = "2.5.4.9";
	private static final int[] street_address = new int[] {2,5,4,9};
	public static final OID STREET_ADDRESS_OID = OID.newInstance(street_address);
	public static final String STREET_ADDRESS_PS_SHORT = "STREET";
	public static final String STREET_ADDRESS_PS_FULL = "Street Address";
	private static final OIDTransformer<String> STREET_ADDRESS_TRANSF = UNBOUNDED_DIRECTORY_STRING_TRANSF;
	private static final Object[][] STREET_ADDRESS_INFOS = new Object[][] {
		{SHORT, STREET_ADDRESS_PS_SHORT},
	};
	
	public static final String HOUSE_IDENTIFIER = "2.5.4.51";
	private static final int[] house_identifier = new int[] {2,5,4,51};
	public static final OID HOUSE_IDENTIFIER_OID = OID.newInstance(house_identifier);
	public static final String HOUSE_IDENTIFIER_PS_SHORT = "HOUSEIDENTIFIER";
	public static final String HOUSE_IDENTIFIER_PS_FULL = "House Identifier";
	private static final OIDTransformer<String> HOUSE_IDENTIFIER_TRANSF = UNBOUNDED_DIRECTORY_STRING_TRANSF;
	private static final Object[][] HOUSE_IDENTIFIER_INFOS = new Object[][] {
		{SHORT, HOUSE_IDENTIFIER_PS_SHORT},
	};
	
	public static final String ORGANIZATION_NAME = "2.5.4.10";
	private static final int[] organization_name = new int[] {2,5,4,10};
	public static final OID ORGANIZATION_NAME_OID = OID.newInstance(organization_name);
	public static final String ORGANIZATION_NAME_PS_SHORT = "O";
	public static final String ORGANIZATION_NAME_PS_FULL = "Organization Name";
	private static final OIDTransformer<String> ORGANIZATION_NAME_TRANSF = UNBOUNDED_DIRECTORY_STRING_TRANSF;
	private static final Object[][] ORGANIZATION_NAME_INFOS = new Object[][] {
		{SHORT, ORGANIZATION_NAME_PS_SHORT},
	};
	
	public static final String ORGANIZATION_UNIT_NAME = "2.5.4.11";
	private static final int[] organization_unit_name = new int[] {2,5,4,11};
	public static final OID ORGANIZATION_UNIT_NAME_OID = OID.newInstance(organization_unit_name);
	public static final String ORGANIZATION_UNIT_NAME_PS_SHORT = "OU";
	public static final String ORGANIZATION_UNIT_NAME_PS_FULL = "Organization Unit Name";
	private static final OIDTransformer<String> ORGANIZATION_UNIT_NAME_TRANSF = UNBOUNDED_DIRECTORY_STRING_TRANSF;
	private static final Object[][] ORGANIZATION_UNIT_NAME_INFOS = new Object[][] {
		{SHORT, ORGANIZATION_UNIT_NAME_PS_SHORT},
	};
	
	public static final String TITLE = "2.5.4.12";
	private static final int[] title = new int[] {2,5,4,12};
	public static final OID TITLE_OID = OID.newInstance(title);
	public static final String TITLE_PS_SHORT = "T";
	public static final String TITLE_PS_FULL = "Title";
	private static final OIDTransformer<String> TITLE_TRANSF = UNBOUNDED_DIRECTORY_STRING_TRANSF;
	private static final Object[][] TITLE_INFOS = new Object[][] {
		{SHORT, TITLE_PS_SHORT},
	};
	
	public static final String DESCRIPTION = "2.5.4.13";
	private static final int[] description = new int[] {2,5,4,13};
	public static final OID DESCRIPTION_OID = OID.newInstance(description);
	public static final String DESCRIPTION_PS_SHORT = "DESCRIPTION";
	public static final String DESCRIPTION_PS_FULL = "Description";
	private static final OIDTransformer<String> DESCRIPTION_TRANSF = UNBOUNDED_DIRECTORY_STRING_TRANSF;
	private static final Object[][] DESCRIPTION_INFOS = new Object[][] {
		{SHORT, DESCRIPTION_PS_SHORT},
	};
	
	public static final String BUSINESS_CATEGORY = "2.5.4.15";
	private static final int[] business_category = new int[] {2,5,4,15};
	public static final OID BUSINESS_CATEGORY_OID = OID.newInstance(business_category);
	public static final String BUSINESS_CATEGORY_PS_SHORT = "BUSINESSCATEGORY";
	public static final String BUSINESS_CATEGORY_PS_FULL = "Business Category";
	private static final OIDTransformer<String> BUSINESS_CATEGORY_TRANSF = UNBOUNDED_DIRECTORY_STRING_TRANSF;
	private static final Object[][] BUSINESS_CATEGORY_INFOS = new Object[][] {
		{SHORT, BUSINESS_CATEGORY_PS_SHORT},
	};
	
	public static final String POSTAL_ADDRESS = "2.5.4.16";
	private static final int[] postal_address = new int[] {2,5,4,16};
	public static final OID POSTAL_ADDRESS_OID = OID.newInstance(postal_address);
	public static final String POSTAL_ADDRESS_PS_SHORT = "POSTALADDRESS";
	public static final String POSTAL_ADDRESS_PS_FULL = "Postal Address";
	/**
	 * Postal address values are String arrays handled by PostalAddress.POSTAL_ADDRESS_TYPE.
	 * Registered address uses the same type with its own transformer instance.
	 */
	private static final OIDTransformer<String[]> POSTAL_ADDRESS_TRANSF = new OIDTransformer<String[]>(PostalAddress.POSTAL_ADDRESS_TYPE);
	private static final Object[][] POSTAL_ADDRESS_INFOS = new Object[][] {
		{SHORT, POSTAL_ADDRESS_PS_SHORT},
	};
	
	public static final String POSTAL_CODE = "2.5.4.17";
	private static final int[] postal_code = new int[] {2,5,4,17};
	public static final OID POSTAL_CODE_OID = OID.newInstance(postal_code);
	public static final String POSTAL_CODE_PS_SHORT = "POSTALCODE";
	public static final String POSTAL_CODE_PS_FULL = "Postal Code";
	private static final OIDTransformer<String> POSTAL_CODE_TRANSF = UNBOUNDED_DIRECTORY_STRING_TRANSF;
	private static final Object[][] POSTAL_CODE_INFOS = new Object[][] {
		{SHORT, POSTAL_CODE_PS_SHORT},
	};
	
	public static final String POST_OFFICE_BOX = "2.5.4.18";
	private static final int[] post_office_box = new int[] {2,5,4,18};
	public static final OID POST_OFFICE_BOX_OID = OID.newInstance(post_office_box);
	public static final String POST_OFFICE_BOX_PS_SHORT = "POSTOFFICEBOX";
	public static final String POST_OFFICE_BOX_PS_FULL = "Post Office Box";
	private static final OIDTransformer<String> POST_OFFICE_BOX_TRANSF = UNBOUNDED_DIRECTORY_STRING_TRANSF;
	private static final Object[][] POST_OFFICE_BOX_INFOS = new Object[][] {
		{SHORT, POST_OFFICE_BOX_PS_SHORT},
	};
	
	public static final String PHYSICAL_DELIVERY_OFFICE_NAME = "2.5.4.19";
	private static final int[] physical_delivery_office_name = new int[] {2,5,4,19};
	public static final OID PHYSICAL_DELIVERY_OFFICE_NAME_OID = OID.newInstance(physical_delivery_office_name);
	public static final String PHYSICAL_DELIVERY_OFFICE_NAME_PS_SHORT = "PHYSICALDELIVERYOFFICENAME";
	public static final String PHYSICAL_DELIVERY_OFFICE_NAME_PS_FULL = "Physical Delivery Office Name";
	private static final OIDTransformer<String> PHYSICAL_DELIVERY_OFFICE_NAME_TRANSF = UNBOUNDED_DIRECTORY_STRING_TRANSF;
	private static final Object[][] PHYSICAL_DELIVERY_OFFICE_NAME_INFOS = new Object[][] {
		{SHORT, PHYSICAL_DELIVERY_OFFICE_NAME_PS_SHORT},
	};
	
	public static final String TELEPHONE_NUMBER = "2.5.4.20";
	private static final int[] telephone_number = new int[] {2,5,4,20};
	public static final OID TELEPHONE_NUMBER_OID = OID.newInstance(telephone_number);
	public static final String TELEPHONE_NUMBER_PS_SHORT = "TELEPHONENUMBER";
	public static final String TELEPHONE_NUMBER_PS_FULL = "Telephone Number";
	/**
	 * Telephone number builds its own PrintableStringType with the arguments 1 and 32 rather than
	 * sharing the unparameterized constant.
	 */
	private static final OIDTransformer<String> TELEPHONE_NUMBER_TRANSF = new OIDTransformer<String>(new PrintableStringType(1,32));
	private static final Object[][] TELEPHONE_NUMBER_INFOS = new Object[][] {
		{SHORT, TELEPHONE_NUMBER_PS_SHORT},
	};
	
	public static final String TELEX_NUMBER = "2.5.4.21";
	private static final int[] telex_number = new int[] {2,5,4,21};
	public static final OID TELEX_NUMBER_OID = OID.newInstance(telex_number);
	public static final String TELEX_NUMBER_PS_SHORT = "TELEXNUMBER";
	public static final String TELEX_NUMBER_PS_FULL = "Telex Number";
	/**
	 * Telex number values are TelexNumber objects, so this transformer is typed on that class
	 * rather than String.
	 */
	private static final OIDTransformer<TelexNumber> TELEX_NUMBER_TRANSF = new OIDTransformer<TelexNumber>(TelexNumber.TELEX_NUMBER_TYPE);
	private static final Object[][] TELEX_NUMBER_INFOS = new Object[][] {
		{SHORT, TELEX_NUMBER_PS_SHORT},
	};
	
	public static final String REGISTERED_ADDRESS = "2.5.4.26";
	private static final int[] registered_address = new int[] {2,5,4,26};
	public static final OID REGISTERED_ADDRESS_OID = OID.newInstance(registered_address);
	public static final String REGISTERED_ADDRESS_PS_SHORT = "REGISTEREDADDRESS";
	public static final String REGISTERED_ADDRESS_PS_FULL = "Registered Address";
	private static final OIDTransformer<String[]> REGISTERED_ADDRESS_TRANSF = new OIDTransformer<String[]>(PostalAddress.POSTAL_ADDRESS_TYPE);
	private static final Object[][] REGISTERED_ADDRESS_INFOS = new Object[][] {
		{SHORT, REGISTERED_ADDRESS_PS_SHORT},
	};
	
	public static final String DESTINATION_INDICATOR = "2.5.4.27";
	private static final int[] destination_indicator = new int[] {2,5,4,27};
	public static final OID DESTINATION_INDICATOR_OID = OID.newInstance(destination_indicator);
	public static final String DESTINATION_INDICATOR_PS_SHORT = "DESTINATIONINDICATOR";
	public static final String DESTINATION_INDICATOR_PS_FULL = "Destination Indicator";
	private static final OIDTransformer<String> DESTINATION_INDICATOR_TRANSF = new OIDTransformer<String>(PrintableStringType.PRINTABLE_STRING_TYPE);
	private static final Object[][] DESTINATION_INDICATOR_INFOS = new Object[][] {
		{SHORT, DESTINATION_INDICATOR_PS_SHORT},
	};
	
	/**
	 * Distinguished name has no transformer and no info rows. It is in SUPPORTED_OIDS, OIDS,
	 * PS_FULL and PS_SHORT but not in TRANSF or INFOS, so getInfos leaves it out.
	 */
	public static final String DISTINGUISHED_NAME = "2.5.4.49";
	private static final int[] distinguished_name = new int[] {2,5,4,49};
	public static final OID DISTINGUISHED_NAME_OID = OID.newInstance(distinguished_name);
	public static final String DISTINGUISHED_NAME_PS_SHORT = "DISTINGUISHEDNAME";
	public static final String DISTINGUISHED_NAME_PS_FULL = "Distinguished Name";
	
	/**
	 * Member has the same shape as distinguished name: it has an OID and names but no transformer,
	 * so getInfos skips it.
	 */
	public static final String MEMBER = "2.5.4.31";
	private static final int[] member = new int[] {2,5,4,31};
	public static final OID MEMBER_OID = OID.newInstance(member);
	public static final String MEMBER_PS_SHORT = "MEMBER";
	public static final String MEMBER_PS_FULL = "Member";

	
	/**
	 * Seven short-name keywords, with "ST" rather than "S" for state or province. Lookups use
	 * String.equals through the HashSet, so they are case-sensitive: contains("cn") is false and
	 * contains("CN") is true.
	 */
	public static final Set<String> RFC1779_NAMES = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
		COMMON_NAME_PS_SHORT, COUNTRY_NAME_PS_SHORT, LOCALITY_NAME_PS_SHORT,
		STATE_OR_PROVINCE_NAME_PS_SHORT1, 
		STREET_ADDRESS_PS_SHORT, ORGANIZATION_NAME_PS_SHORT, ORGANIZATION_UNIT_NAME_PS_SHORT
	)));
	/**
	 * The dotted OIDs of the same seven attributes as RFC1779_NAMES.
	 */
	public static final Set<String> RFC1779_OIDS = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
		COMMON_NAME, COUNTRY_NAME, LOCALITY_NAME,
		STATE_OR_PROVINCE_NAME, STREET_ADDRESS, 
		ORGANIZATION_NAME, ORGANIZATION_UNIT_NAME
	)));
	/**
	 * Maps each accepted keyword to its OID object, with eight keys because state or province is
	 * reachable through both "S" and "ST". The unmodifiable wrapper makes any later put or remove
	 * throw UnsupportedOperationException.
	 */
	private static Map<String, OID> createRfc1779() {
		Map<String, OID> map = new HashMap<String, OID>();
		map.put(COMMON_NAME_PS_SHORT, COMMON_NAME_OID);
		map.put(COUNTRY_NAME_PS_SHORT, COUNTRY_NAME_OID);
		map.put(LOCALITY_NAME_PS_SHORT, LOCALITY_NAME_OID);
		// Both "ST" (RFC1779_NAMES) and the printed short name "S" are read.
		map.put(STATE_OR_PROVINCE_NAME_PS_SHORT1, STATE_OR_PROVINCE_NAME_OID);
		map.put(STATE_OR_PROVINCE_NAME_PS_SHORT, STATE_OR_PROVINCE_NAME_OID);
		map.put(STREET_ADDRESS_PS_SHORT, STREET_ADDRESS_OID);
		map.put(ORGANIZATION_NAME_PS_SHORT, ORGANIZATION_NAME_OID);
		map.put(ORGANIZATION_UNIT_NAME_PS_SHORT, ORGANIZATION_UNIT_NAME_OID);
		// The wrapper is the only reference kept to the HashMap, so its contents are fixed once
		// class initialization finishes.
		return Collections.unmodifiableMap(map);
	}
	/**
	 * Runs here, after every *_OID field above has been set. A method call is not checked for
	 * forward references, so moving this declaration above those fields would compile but store
	 * null OIDs.
	 */
	public static final Map<String, OID> RFC1779 = createRfc1779();
	
	
	/**
	 * Seven keywords that, like RFC1779_NAMES, contain "ST" rather than "S".
	 */
	public static final Set<String> RFC2253_NAMES = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
		COMMON_NAME_PS_SHORT, COUNTRY_NAME_PS_SHORT, LOCALITY_NAME_PS_SHORT,
		STATE_OR_PROVINCE_NAME_PS_SHORT1, STREET_ADDRESS_PS_FULL, 
		ORGANIZATION_NAME_PS_SHORT, ORGANIZATION_UNIT_NAME_PS_SHORT
	)));
	/**
	 * Eight OIDs: the seven RFC 1779 attributes plus domain component.
	 */
	public static final Set<String> RFC2253_OIDS = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
		COMMON_NAME, COUNTRY_NAME, LOCALITY_NAME,
		STATE_OR_PROVINCE_NAME, STREET_ADDRESS, 
		ORGANIZATION_NAME, ORGANIZATION_UNIT_NAME,
		id_domainComponent
	)));
	
	/**
	 * Eleven dotted OIDs kept as a membership set. Nothing in this class reads it; it exists only
	 * for callers.
	 */
	public static final Set<String> COLLECTIVE_OIDS = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
			LOCALITY_NAME, STATE_OR_PROVINCE_NAME, STREET_ADDRESS, ORGANIZATION_NAME, ORGANIZATION_UNIT_NAME,
		POSTAL_ADDRESS, POSTAL_CODE, POST_OFFICE_BOX, 
		PHYSICAL_DELIVERY_OFFICE_NAME, TELEPHONE_NUMBER, TELEX_NUMBER
	)));
	
	/**
	 * The 32 OIDs that getInfos iterates. To appear in getInfos, a new attribute must also be
	 * added to OIDS, PS_FULL and TRANSF, and to INFOS for its short name to reach OIDInfo. HashSet
	 * iteration order is unspecified, so getInfos does not return entries in the order listed
	 * here.
	 */
	public static final Set<String> SUPPORTED_OIDS = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
		NAME, COMMON_NAME, SURNAME, GIVEN_NAME, INITIALS, GENERATION_QUALIFIER, UNIQUE_IDENTIFIER, DN_QUALIFIER, SERIAL_NUMBER, 
		PSEUDONYM, COUNTRY_NAME, LOCALITY_NAME, STATE_OR_PROVINCE_NAME, STREET_ADDRESS, HOUSE_IDENTIFIER, ORGANIZATION_NAME, 
		ORGANIZATION_UNIT_NAME, TITLE, DESCRIPTION, BUSINESS_CATEGORY, POSTAL_ADDRESS, POSTAL_CODE, POST_OFFICE_BOX, 
		PHYSICAL_DELIVERY_OFFICE_NAME, TELEPHONE_NUMBER, TELEX_NUMBER, REGISTERED_ADDRESS, DESTINATION_INDICATOR,
		DISTINGUISHED_NAME, MEMBER, id_domainComponent, id_emailAddress
	)));
	/**
	 * Maps each of the 32 supported dotted strings to its OID object, one put per attribute.
	 */
	private static Map<String, OID> createOIDs() {
		Map<String, OID> rval = new HashMap<String, OID>();
		rval.put(NAME, NAME_OID);
		rval.put(COMMON_NAME, COMMON_NAME_OID);
		rval.put(SURNAME, SURNAME_OID);
		rval.put(GIVEN_NAME, GIVEN_NAME_OID);
		rval.put(INITIALS, INITIALS_OID);
		rval.put(GENERATION_QUALIFIER, GENERATION_QUALIFIER_OID);
		rval.put(UNIQUE_IDENTIFIER, UNIQUE_IDENTIFIER_OID);
		rval.put(DN_QUALIFIER, DN_QUALIFIER_OID);
		rval.put(SERIAL_NUMBER, SERIAL_NUMBER_OID);
		rval.put(PSEUDONYM, PSEUDONYM_OID);
		rval.put(COUNTRY_NAME, COUNTRY_NAME_OID);
		rval.put(LOCALITY_NAME, LOCALITY_NAME_OID);
		rval.put(STATE_OR_PROVINCE_NAME, STATE_OR_PROVINCE_NAME_OID);
		rval.put(STREET_ADDRESS, STREET_ADDRESS_OID);
		rval.put(HOUSE_IDENTIFIER, HOUSE_IDENTIFIER_OID);
		rval.put(ORGANIZATION_NAME, ORGANIZATION_NAME_OID);
		rval.put(ORGANIZATION_UNIT_NAME, ORGANIZATION_UNIT_NAME_OID);
		rval.put(TITLE, TITLE_OID);
		rval.put(DESCRIPTION, DESCRIPTION_OID);
		rval.put(BUSINESS_CATEGORY, BUSINESS_CATEGORY_OID);
		rval.put(POSTAL_ADDRESS, POSTAL_ADDRESS_OID);
		rval.put(POSTAL_CODE, POSTAL_CODE_OID);
		rval.put(POST_OFFICE_BOX, POST_OFFICE_BOX_OID);
		rval.put(PHYSICAL_DELIVERY_OFFICE_NAME, PHYSICAL_DELIVERY_OFFICE_NAME_OID);
		rval.put(TELEPHONE_NUMBER, TELEPHONE_NUMBER_OID);
		rval.put(TELEX_NUMBER, TELEX_NUMBER_OID);
		rval.put(REGISTERED_ADDRESS, REGISTERED_ADDRESS_OID);
		rval.put(DESTINATION_INDICATOR, DESTINATION_INDICATOR_OID);
		rval.put(DISTINGUISHED_NAME, DISTINGUISHED_NAME_OID);
		rval.put(MEMBER, MEMBER_OID);
		rval.put(id_domainComponent, id_domainComponent_oid);
		rval.put(id_emailAddress, id_emailAddress_oid);
		return Collections.unmodifiableMap(rval);
	}
	public static final Map<String, OID> OIDS = createOIDs();
	
	
	/**
	 * Dotted OID to full display name for all 32 supported attributes. getInfos passes these
	 * values as the OIDInfo name, so a missing entry drops the attribute from getInfos.
	 */
	private static Map<String, String> createPSFull() {
		Map<String, String> rval = new HashMap<String, String>();
		rval.put(NAME, NAME_PS_FULL);
		rval.put(COMMON_NAME, COMMON_NAME_PS_FULL);
		
		rval.put(SURNAME, SURNAME_PS_FULL);
		rval.put(GIVEN_NAME, GIVEN_NAME_PS_FULL);
		rval.put(INITIALS, INITIALS_PS_FULL);
		rval.put(GENERATION_QUALIFIER, GENERATION_QUALIFIER_PS_FULL);
		rval.put(UNIQUE_IDENTIFIER, UNIQUE_IDENTIFIER_PS_FULL);
		rval.put(DN_QUALIFIER, DN_QUALIFIER_PS_FULL);
		rval.put(SERIAL_NUMBER, SERIAL_NUMBER_PS_FULL);
		rval.put(PSEUDONYM, PSEUDONYM_PS_FULL);
		rval.put(COUNTRY_NAME, COUNTRY_NAME_PS_FULL);
		rval.put(LOCALITY_NAME, LOCALITY_NAME_PS_FULL);
		rval.put(STATE_OR_PROVINCE_NAME, STATE_OR_PROVINCE_NAME_PS_FULL); 
		rval.put(STREET_ADDRESS, STREET_ADDRESS_PS_FULL);
		rval.put(HOUSE_IDENTIFIER, HOUSE_IDENTIFIER_PS_FULL);
		rval.put(ORGANIZATION_NAME, ORGANIZATION_NAME_PS_FULL);
		rval.put(ORGANIZATION_UNIT_NAME, ORGANIZATION_UNIT_NAME_PS_FULL);
		rval.put(TITLE, TITLE_PS_FULL);
		rval.put(DESCRIPTION, DESCRIPTION_PS_FULL);
		rval.put(BUSINESS_CATEGORY, BUSINESS_CATEGORY_PS_FULL);
		rval.put(POSTAL_ADDRESS, POSTAL_ADDRESS_PS_FULL);
		rval.put(POSTAL_CODE, POSTAL_CODE_PS_FULL);
		rval.put(POST_OFFICE_BOX, POST_OFFICE_BOX_PS_FULL);
		rval.put(PHYSICAL_DELIVERY_OFFICE_NAME, PHYSICAL_DELIVERY_OFFICE_NAME_PS_FULL);
		rval.put(TELEPHONE_NUMBER, TELEPHONE_NUMBER_PS_FULL);
		rval.put(TELEX_NUMBER, TELEX_NUMBER_PS_FULL);
		rval.put(REGISTERED_ADDRESS, REGISTERED_ADDRESS_PS_FULL);
		rval.put(DESTINATION_INDICATOR, DESTINATION_INDICATOR_PS_FULL);
		rval.put(DISTINGUISHED_NAME, DISTINGUISHED_NAME_PS_FULL);
		rval.put(MEMBER, MEMBER_PS_FULL);
		rval.put(id_domainComponent, id_domainComponent_ps_full);
		rval.put(id_emailAddress, id_emailAddress_ps_full);
		return Collections.unmodifiableMap(rval);
	}
	public static final Map<String, String> PS_FULL = createPSFull();
	
	
	
	/**
	 * Dotted OID to short keyword for all 32 attributes. State or province maps to "S" here, not
	 * "ST".
	 */
	private static Map<String, String> createPSShort() {
		Map<String, String> rval = new HashMap<String, String>();
		rval.put(NAME, NAME_PS_SHORT);
		rval.put(COMMON_NAME, COMMON_NAME_PS_SHORT);
		rval.put(SURNAME, SURNAME_PS_SHORT);
		rval.put(GIVEN_NAME, GIVEN_NAME_PS_SHORT);
		rval.put(INITIALS, INITIALS_PS_SHORT);
		rval.put(GENERATION_QUALIFIER, GENERATION_QUALIFIER_PS_SHORT);
		rval.put(UNIQUE_IDENTIFIER, UNIQUE_IDENTIFIER_PS_SHORT);
		rval.put(DN_QUALIFIER, DN_QUALIFIER_PS_SHORT);
		rval.put(SERIAL_NUMBER, SERIAL_NUMBER_PS_SHORT);
		rval.put(PSEUDONYM, PSEUDONYM_PS_SHORT);
		rval.put(COUNTRY_NAME, COUNTRY_NAME_PS_SHORT);
		rval.put(LOCALITY_NAME, LOCALITY_NAME_PS_SHORT);
		rval.put(STATE_OR_PROVINCE_NAME, STATE_OR_PROVINCE_NAME_PS_SHORT); 
		rval.put(STREET_ADDRESS, STREET_ADDRESS_PS_SHORT);
		rval.put(HOUSE_IDENTIFIER, HOUSE_IDENTIFIER_PS_SHORT);
		rval.put(ORGANIZATION_NAME, ORGANIZATION_NAME_PS_SHORT);
		rval.put(ORGANIZATION_UNIT_NAME, ORGANIZATION_UNIT_NAME_PS_SHORT);

		rval.put(TITLE, TITLE_PS_SHORT);
		rval.put(DESCRIPTION, DESCRIPTION_PS_SHORT);
		rval.put(BUSINESS_CATEGORY, BUSINESS_CATEGORY_PS_SHORT);
		rval.put(POSTAL_ADDRESS, POSTAL_ADDRESS_PS_SHORT);
		rval.put(POSTAL_CODE, POSTAL_CODE_PS_SHORT);
		rval.put(POST_OFFICE_BOX, POST_OFFICE_BOX_PS_SHORT);
		rval.put(PHYSICAL_DELIVERY_OFFICE_NAME, PHYSICAL_DELIVERY_OFFICE_NAME_PS_SHORT);
		rval.put(TELEPHONE_NUMBER, TELEPHONE_NUMBER_PS_SHORT);
		rval.put(TELEX_NUMBER, TELEX_NUMBER_PS_SHORT);
		rval.put(REGISTERED_ADDRESS, REGISTERED_ADDRESS_PS_SHORT);
		rval.put(DESTINATION_INDICATOR, DESTINATION_INDICATOR_PS_SHORT);
		rval.put(DISTINGUISHED_NAME, DISTINGUISHED_NAME_PS_SHORT);
		rval.put(MEMBER, MEMBER_PS_SHORT);
		rval.put(id_domainComponent, id_domainComponent_ps_short);
		rval.put(id_emailAddress, id_emailAddress_ps_short);
		return Collections.unmodifiableMap(rval);
	}
	public static final Map<String, String> PS_SHORT = createPSShort();

	
	/**
	 * The values are raw OIDTransformer because they produce different Java types: String,
	 * String[], byte[] or TelexNumber. Thirty entries, with no transformer for distinguished name
	 * or member.
	 */
	private static Map<String, OIDTransformer> createTransformer() {
		Map<String, OIDTransformer> rval = new HashMap<String, OIDTransformer>();
		rval.put(NAME, NAME_TRANSF);
		rval.put(COMMON_NAME, COMMON_NAME_TRANSF);
		rval.put(SURNAME, SURNAME_TRANSF);
		rval.put(GIVEN_NAME, GIVEN_NAME_TRANSF);
		rval.put(INITIALS, INITIALS_TRANSF);
		rval.put(GENERATION_QUALIFIER, GENERATION_QUALIFIER_TRANSF);
		rval.put(UNIQUE_IDENTIFIER, UNIQUE_IDENTIFIER_TRANSF);
		rval.put(DN_QUALIFIER, DN_QUALIFIER_TRANSF);
		rval.put(SERIAL_NUMBER, SERIAL_NUMBER_TRANSF);
		rval.put(PSEUDONYM, PSEUDONYM_TRANSF);
		rval.put(COUNTRY_NAME, COUNTRY_NAME_TRANSF);
		rval.put(LOCALITY_NAME, LOCALITY_NAME_TRANSF);
		rval.put(STATE_OR_PROVINCE_NAME, STATE_OR_PROVINCE_NAME_TRANSF); 
		rval.put(STREET_ADDRESS, STREET_ADDRESS_TRANSF);
		rval.put(HOUSE_IDENTIFIER, HOUSE_IDENTIFIER_TRANSF);
		rval.put(ORGANIZATION_NAME, ORGANIZATION_NAME_TRANSF);
		rval.put(ORGANIZATION_UNIT_NAME, ORGANIZATION_UNIT_NAME_TRANSF);
		rval.put(TITLE, TITLE_TRANSF);
		rval.put(DESCRIPTION, DESCRIPTION_TRANSF);
		rval.put(BUSINESS_CATEGORY, BUSINESS_CATEGORY_TRANSF);
		rval.put(POSTAL_ADDRESS, POSTAL_ADDRESS_TRANSF);
		rval.put(POSTAL_CODE, POSTAL_CODE_TRANSF);
		rval.put(POST_OFFICE_BOX, POST_OFFICE_BOX_TRANSF);
		rval.put(PHYSICAL_DELIVERY_OFFICE_NAME, PHYSICAL_DELIVERY_OFFICE_NAME_TRANSF);
		rval.put(TELEPHONE_NUMBER, TELEPHONE_NUMBER_TRANSF);
		rval.put(TELEX_NUMBER, TELEX_NUMBER_TRANSF);
		rval.put(REGISTERED_ADDRESS, REGISTERED_ADDRESS_TRANSF);
		rval.put(DESTINATION_INDICATOR, DESTINATION_INDICATOR_TRANSF);
		rval.put(id_domainComponent, id_domainComponent_transf);
		rval.put(id_emailAddress, id_emailAddress_transf);
		return Collections.unmodifiableMap(rval);
	}
	/**
	 * getInfos treats a null from TRANSF.get as "not supported" and skips the attribute, even when
	 * OIDS and PS_FULL know it.
	 */
	public static final Map<String, OIDTransformer> TRANSF = createTransformer();
	
	
	/**
	 * Holds the same 30 keys as TRANSF, so every attribute that passes getInfos' checks also finds
	 * its info rows here.
	 */
	private static Map<String, Object[][]> createInfos() {
		Map<String, Object[][]> rval = new HashMap<String, Object[][]>();
		rval.put(NAME, NAME_INFOS);
		rval.put(COMMON_NAME, COMMON_NAME_INFOS);
		rval.put(SURNAME, SURNAME_INFOS);
		rval.put(GIVEN_NAME, GIVEN_NAME_INFOS);
		rval.put(INITIALS, INITIALS_INFOS);
		rval.put(GENERATION_QUALIFIER, GENERATION_QUALIFIER_INFOS);
		rval.put(UNIQUE_IDENTIFIER, UNIQUE_IDENTIFIER_INFOS);
		rval.put(DN_QUALIFIER, DN_QUALIFIER_INFOS);
		rval.put(SERIAL_NUMBER, SERIAL_NUMBER_INFOS);
		rval.put(PSEUDONYM, PSEUDONYM_INFOS);
		rval.put(COUNTRY_NAME, COUNTRY_NAME_INFOS);
		rval.put(LOCALITY_NAME, LOCALITY_NAME_INFOS);
		rval.put(STATE_OR_PROVINCE_NAME, STATE_OR_PROVINCE_NAME_INFOS); 
		rval.put(STREET_ADDRESS, STREET_ADDRESS_INFOS);
		rval.put(HOUSE_IDENTIFIER, HOUSE_IDENTIFIER_INFOS);
		rval.put(ORGANIZATION_NAME, ORGANIZATION_NAME_INFOS);
		rval.put(ORGANIZATION_UNIT_NAME, ORGANIZATION_UNIT_NAME_INFOS);
		rval.put(TITLE, TITLE_INFOS);
		rval.put(DESCRIPTION, DESCRIPTION_INFOS);
		rval.put(BUSINESS_CATEGORY, BUSINESS_CATEGORY_INFOS);
		rval.put(POSTAL_ADDRESS, POSTAL_ADDRESS_INFOS);
		rval.put(POSTAL_CODE, POSTAL_CODE_INFOS);
		rval.put(POST_OFFICE_BOX, POST_OFFICE_BOX_INFOS);
		rval.put(PHYSICAL_DELIVERY_OFFICE_NAME, PHYSICAL_DELIVERY_OFFICE_NAME_INFOS);
		rval.put(TELEPHONE_NUMBER, TELEPHONE_NUMBER_INFOS);
		rval.put(TELEX_NUMBER, TELEX_NUMBER_INFOS);
		rval.put(REGISTERED_ADDRESS, REGISTERED_ADDRESS_INFOS);
		rval.put(DESTINATION_INDICATOR, DESTINATION_INDICATOR_INFOS);
		rval.put(id_domainComponent, id_domainComponent_infos);
		rval.put(id_emailAddress, id_emailAddress_infos);
		return Collections.unmodifiableMap(rval);
	}
	/**
	 * The map is unmodifiable, but each value is the per-attribute Object[][] itself, with no copy
	 * made.
	 */
	public static final Map<String, Object[][]> INFOS = createInfos();
	

	
	/**
	 * Holds no state; all data is static, so every instance returns equivalent results.
	 */
	public X520() {
	}
	
	/**
	 * Turns info rows into a key-to-value map for OIDInfo. Example: COMMON_NAME_INFOS {{SHORT,
	 * "CN"}} gives {SHORT=CN}. If two rows share a key, the later one wins. A row whose first
	 * element is not a String throws ClassCastException, and a row shorter than two elements
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private <V> OIDInfo<V> createInfo(OID oid, OIDTransformer<V> transf, String name, Object[] ... info) {
		Map<String, Object> m = new HashMap<String, Object>();
		// An Object[][] passed as the varargs argument arrives as info unchanged, so a null INFOS
		// lookup comes in as null and yields an empty map rather than an exception.
		if (info != null)
			for (Object[] o : info)
				m.put((String)o[0], o[1]);
		return new OIDInfo<V>(oid, name, transf, m);
	}
	
	/**
	 * Builds a new mutable list on each call, with one OIDInfo per supported attribute that has an
	 * OID, transformer and full name. With the tables above that gives 30 entries, since
	 * distinguished name and member have no transformer. The order follows HashSet iteration, not
	 * the listing order.
	 */
	@Override
	public List<OIDInfo> getInfos() {
		List<OIDInfo> rval = new ArrayList<OIDInfo>();
		for (String sOid : SUPPORTED_OIDS) {
			OID oid = OIDS.get(sOid);
			OIDTransformer transf = TRANSF.get(sOid);
			String name = PS_FULL.get(sOid);
			Object[][] infos = INFOS.get(sOid);
			// Example: for MEMBER, OIDS and PS_FULL return values but TRANSF.get returns null, so
			// no OIDInfo is added. Infos is not checked because createInfo accepts null.
			if (oid != null && transf != null && name != null) {
				// Raw OIDTransformer and OIDInfo types are used here, so the compiler does not
				// check the value type against the OID; TRANSF is the only thing that pairs them.
				rval.add(createInfo(oid, transf, name, infos));
			}
		}
		return rval;
	}
}
