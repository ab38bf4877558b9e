/*
 * Defines a CHOICE type as a fixed, ordered list of named alternatives, whose values are
 * ChoiceValue instances. An incoming tag is resolved in one of two ways: with autoDetect set,
 * alternatives are scanned for a matching class, tag number and constructed flag, looking inside
 * nested choices; otherwise the tag number is used directly as the list index. getTagOf maps back
 * from a type's name to that index.
 */
package so.security.asn1.type;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.value.ChoiceValue;

public class ChoiceType extends AbstractASN1Type<ASN1Value> implements Iterable<NamedType>, Choice {

    private final List<NamedType> alternativeList;
    /**
     * Selects matching by tag content (true) or by position in the list (false) in findType.
     */
    private final boolean autoDetect;

    public ChoiceType(String name, NamedType... alternatives) {
        this(name, false, alternatives);
    }

    public ChoiceType(String name, boolean autoDetect, NamedType... alternatives) {
        super(ASN1Value.class, name, ASN1Type.BuiltinType.EOC);
        this.autoDetect = autoDetect;
        // Arrays.asList wraps the caller's array rather than copying it, so later writes to that
        // array show through this unmodifiable view.
        List<NamedType> tmpList = Arrays.asList(alternatives);
        this.alternativeList = Collections.unmodifiableList(tmpList);
    }

    public boolean isAutoDetect() {
        return this.autoDetect;
    }

    @Override
    public Class<? extends ASN1Value<ASN1Value>> getASN1ValueClass() {
        return ChoiceValue.class;
    }

    @Override
    public ASN1Value<ASN1Value> getASN1Value() {
        return new ChoiceValue(this);
    }

    @Override
    public Iterator<NamedType> iterator() {
        return this.alternativeList.iterator();
    }

    public NamedType get(int index) {
        return this.alternativeList.get(index);
    }

    /**
     * Returns null when no alternative has the name; a null name throws NullPointerException from
     * equals.
     */
    public NamedType get(String name) {
        for (NamedType namedType : this.alternativeList) {
            if (name.equals(namedType.getName())) {
                return namedType;
            }
        }
        return null;
    }

    public int indexOf(ASN1Type type) {
        int max = this.alternativeList.size();
        for (int i = 0; i < max; i++) {
            NamedType namedType = this.alternativeList.get(i);
            // Compares by identity, so only the NamedType object held in this list matches; an
            // equal-looking copy gives -1.
            if (namedType == type) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String toString() {
        return "CHOICE";
    }

    /**
     * Matches on class, tag number and constructed flag only.
     */
    protected static boolean typeEquals(ASN1Type.Type streemType, ASN1Type.Type expected) {
        return streemType.getAsn1Class() == expected.getAsn1Class()
                && streemType.getTag().getTag() == expected.getTag().getTag()
                && streemType.isConstructed() == expected.isConstructed();
    }

    public ASN1Type findType(ASN1Type.Type type) throws IOException {
        if (this.isAutoDetect()) {
            NamedType namedType = null;
            // AutoDetection of taged choice
            for (NamedType namedTypeI : this.alternativeList) {
                // A nested choice is tested by its contents first, so a tag belonging to one of
                // its alternatives selects the nested choice itself.
                if (namedTypeI.getAsn1Type() instanceof Choice) {
                    Choice c = (Choice)namedTypeI.getAsn1Type();
                    if (c.contains(type)) {
                        namedType = namedTypeI;
                        break;
                    }
                }
                if (typeEquals(type, namedTypeI.getType())) {
                    namedType = namedTypeI;
                    break;
                }
            }
            // null means no alternative matched; contains turns that into false.
            return namedType;
        } else {
            // Positional mode: with three alternatives, tag 2 selects the third one, while tag 3
            // or a negative tag throws.
            int tag = type.getTag().getTag();
            if (tag >= 0 && tag < this.alternativeList.size()) {
                return this.alternativeList.get(tag);
            } else {
                throw new IOException("Cannot find tag " + tag);
            }
        }
    }

    /**
     * Matches by name only and returns the NamedType stored in this list, which is what the
     * identity check in indexOf needs.
     */
    private ASN1Type findType(ASN1Type asnType) throws IOException {
        String name = asnType.getName();
        for (NamedType namedType : alternativeList) {
            if (name.equals(namedType.getName())) {
                return namedType;
            }
        }
        throw new IOException("Cannot find tag " + asnType);
    }

    public int getTagOf(ASN1Type asnType) throws IOException {
        // Throws IOException when no alternative has the type's name.
        return indexOf(findType(asnType));
    }

    @Override
    public boolean contains(ASN1Type.Type other) {
        // A failed positional lookup is logged at SEVERE and reported as false instead of being
        // thrown.
        try {
            return findType(other) != null;
        } catch (IOException ex) {
            Logger.getLogger(ChoiceType.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    @Override
    public boolean isReplaceTAG() {
        return false;
    }

}
