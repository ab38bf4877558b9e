/*
 * Character string type that only forwards its constructors to AbstractCharacterStringType,
 * passing null as the name when none is given and passing min and max when a length range is
 * given.
 */
package so.security.asn1.type;

import so.security.asn1.ASN1Type;

public abstract class AbstractRestrictedCharacterStringType extends AbstractCharacterStringType {
	
	public AbstractRestrictedCharacterStringType(ASN1Type.Type type) {
		this(null, type);
	}
	
	public AbstractRestrictedCharacterStringType(ASN1Type.Type type, int min, int max) {
		super(null, type, min, max);
	}
	
	public AbstractRestrictedCharacterStringType(String name, ASN1Type.Type type) {
		super(name, type);
	}
	
	public AbstractRestrictedCharacterStringType(String name, ASN1Type.Type type, int min, int max) {
		super(name, type, min, max);
	}

}
