/*
 * Models a choice between two string alternatives, numeric and printable, each from 0 to 16
 * characters, by giving their names and length bounds to a generic two-string choice base. MyType
 * describes the alternatives to that base, and MyValue turns the two decoded strings back into a
 * new instance through build. Every constructor binds the one shared
 * ADMINISTRATION_DOMAIN_NAME_TYPE, so all instances use the same descriptor.
 */
package so.security.x509.x400;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractObject;
import so.security.x509.x400.gen.AbstractChoice2StringObject;

/**
 * Represents ASN.1 AdministrationDomainName type:
 * AdministrationDomainName ::= CHOICE {
 * 	numeric NumericString(0..16),
 * 	printable PrintableString(0..16),
 * }
 */
public class AdministrationDomainName
	extends AbstractChoice2StringObject<AdministrationDomainName>{

	private static final String T_NAME = "AdministrationDomainName";

	/**
	 * Single upper bound for both alternatives, since getMaxNumeric and getMaxPrintable both
	 * return it; changing it widens or narrows both at once.
	 */
	private static final int UB_DOMAIN_NAME_LENGTH = 16;

	/**
	 * Shared type descriptor passed by every constructor below; the constants it uses are defined
	 * above it.
	 */
	public static final ASN1Type<AdministrationDomainName> ADMINISTRATION_DOMAIN_NAME_TYPE = new MyType();

	private static class MyType
		extends AbstractChoice2StringObject.AbstractMyType<AdministrationDomainName>{

		MyType(){
			this(T_NAME);
		}

		MyType(String name){
			super(AdministrationDomainName.class, name, ASN1Type.CLASS.APPLICATION, true, 2);
		}

		@Override
		protected String getNameNumeric(){
			return "numeric";
		}

		@Override
		protected int getMinNumeric(){
			// A minimum of 0 lets either alternative hold an empty string.
			return 0;
		}

		@Override
		protected int getMaxNumeric(){
			return UB_DOMAIN_NAME_LENGTH;
		}

		@Override
		protected String getNamePrintable(){
			return "printable";
		}

		@Override
		protected int getMinPrintable(){
			return 0;
		}

		@Override
		protected int getMaxPrintable(){
			return UB_DOMAIN_NAME_LENGTH;
		}

		@Override
		protected Class<? extends AbstractChoice2StringObject.AbstractMyValue<AdministrationDomainName>> getMyASN1ValueClass(){
			return MyValue.class;
		}

		@Override
		protected AbstractObject.AbstractValue<? extends AbstractObject.AbstractType<AdministrationDomainName>, AdministrationDomainName> getMyASN1Value(){
			// Each call gives a fresh MyValue bound to this type instance.
			return new MyValue(this);
		}

	}

	private static class MyValue
		extends AbstractChoice2StringObject.AbstractMyValue<AdministrationDomainName>{

		MyValue(MyType type){
			super(type);
		}

		@Override
		protected AdministrationDomainName build(String numeric, String printable){
			// The two strings arrive in numeric, printable order, the same order the public
			// two-argument constructor takes.
			return new AdministrationDomainName(numeric, printable);
		}

	}


	public AdministrationDomainName(){
		super(ADMINISTRATION_DOMAIN_NAME_TYPE);
	}

	/**
	 * @param numeric NumericString
	 * @param printable PrintableString
	 */
	public AdministrationDomainName(String numeric, String printable){
		// Both alternatives are handed to the base as given; this constructor itself checks
		// neither which one is set nor their lengths.
		super(ADMINISTRATION_DOMAIN_NAME_TYPE, numeric, printable);
	}

	public AdministrationDomainName(Input in) throws IOException{
		super(ADMINISTRATION_DOMAIN_NAME_TYPE, in);
	}

	public AdministrationDomainName(ASN1EncodingRule encodingRule, Input in) throws IOException{
		super(ADMINISTRATION_DOMAIN_NAME_TYPE, encodingRule, in);
	}

	@Override
	protected AdministrationDomainName copyImpl(String numeric, String printable){
		// The copy is built from the same two String values, which are immutable, so it shares no
		// mutable state with the original.
		return new AdministrationDomainName(numeric, printable);
	}

	@Override
	protected String getTName(){
		return T_NAME;
	}

}
