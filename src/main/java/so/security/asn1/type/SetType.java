package so.security.asn1.type;

import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.value.SetValue;

/**
 * <p>
 * Java: SetType.java
 * </p>
 *
 * <p>
 * Indicates TAC begin and end. Class, constructed and tag strictly fixed.
 * </p>
 *
 *
 */
public class SetType extends AbstractComponentsASN1Type {

    /**
     * The cast to String picks the named constructor rather than treating null as a component.
     */
    public SetType(ComponentType... components) {
        this((String) null, components);
    }

    public SetType(String name, ComponentType... components) {
        super(name, BuiltinType.SET, components);
    }

    @Override
    public Class<? extends ASN1Value<ASN1Value[]>> getASN1ValueClass() {
        return SetValue.class;
    }

    @Override
    public ASN1Value<ASN1Value[]> getASN1Value() {
        return new SetValue(this);
    }

    @Override
    public String toString() {
        return "SET";
    }
}
