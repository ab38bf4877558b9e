/*
 * Models the X.509 GeneralName CHOICE as a GeneralName object that holds one GName, with one GName
 * subclass for each of the nine alternatives. MyType lists the alternatives with their ASN.1 types
 * in a fixed order. On decoding, MyValue.buildChoice receives the matched position and wraps the
 * decoded value in the matching GName subclass. On encoding, each subclass reports the same
 * position through getTagIndex. The position in MyType's list, the case number in buildChoice and
 * the getTagIndex value all line up (otherName is 0, registeredID is 8), so changing the order of
 * one means changing all three.
 */
package so.security.x509;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.OID;
import so.security.asn1.impl.AbstractChoiceTagObject;
import so.security.asn1.type.ChoiceType;
import so.security.asn1.type.IA5StringType;
import so.security.asn1.type.NamedType;
import so.security.asn1.type.OIDType;
import so.security.asn1.type.OctetStringType;
import so.security.x509.x400.ORAddress;

public class GeneralName extends AbstractChoiceTagObject<GeneralName,
        GeneralName.GName> {

    /**
     * Name given to the shared GENERAL_NAME_TYPE and returned by getTName; a MyType built with
     * another name keeps the same alternatives.
     */
    private static final String T_NAME = "GeneralName";

    /**
     * Shared type descriptor that every constructor passes to the base class; it is built once,
     * when the class loads.
     */
    public static final ASN1Type<GeneralName> GENERAL_NAME_TYPE = new MyType();

    /**
     * Leaves the choice unset until setName is called or the base class fills it.
     */
    public GeneralName() {
        super(GENERAL_NAME_TYPE);
    }

    public GeneralName(GName choice) {
        super(GENERAL_NAME_TYPE, choice);
    }

    /**
     * Reads the value from the Input through GENERAL_NAME_TYPE; the overload below also passes an
     * explicit encoding rule.
     */
    public GeneralName(Input in) throws IOException {
        super(GENERAL_NAME_TYPE, in);
    }

    public GeneralName(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(GENERAL_NAME_TYPE, encodingRule, in);
    }

    @Override
    protected GeneralName copyImpl(GName choice) throws IOException {
        return new GeneralName(choice);
    }

    public GName getName() {
        return choice;
    }

    /**
     * canModify() runs before the assignment, so its check comes before any state changes.
     */
    public void setName(GName name) {
        canModify();
        choice = name;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    /**
     * Describes the CHOICE: nine named alternatives whose order here fixes the index used by
     * buildChoice and by every GName subclass's getTagIndex.
     */
    private static class MyType extends AbstractMyType<GeneralName,
            GName> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            // rfc822Name, dNSName and uniformResourceIdentifier all decode to an IA5 string, and
            // iPAddress decodes to raw octets. After decoding, only the index tells them apart.
            super(GeneralName.class, name,
                    new NamedType<>("otherName", AnotherName.ANOTHER_NAME_TYPE),
                    new NamedType<>("rfc822Name", IA5StringType.IA5_STRING_TYPE),
                    new NamedType<>("dNSName", IA5StringType.IA5_STRING_TYPE),
                    new NamedType<>("x400Address", ORAddress.OR_ADDRESS_TYPE),
                    new NamedType<>("directoryName", Name.NAME_TYPE),
                    new NamedType<>("ediPartyName", EDIPartyName.EDI_PARTY_NAME_TYPE),
                    new NamedType<>("uniformResourceIdentifier", IA5StringType.IA5_STRING_TYPE),
                    new NamedType<>("iPAddress", OctetStringType.OCTET_STRING_TYPE),
                    new NamedType<>("registeredID", OIDType.OID_TYPE));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<GeneralName,
                GName>, GeneralName, GName>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<GeneralName, GName>,
                GeneralName, GName> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    /**
     * Turns a decoded alternative back into a GeneralName: buildChoice picks the GName wrapper and
     * build wraps it in a GeneralName.
     */
    private static class MyValue extends AbstractMyValue<MyType, GeneralName,
            GName> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected GName buildChoice(ChoiceType choiceType, ASN1Value asnv, int
                index) throws IOException {
            GName name = null;
            switch (index) {
                case 0: {
                    AnotherName anotherName = (AnotherName) asnv.getValue();
                    name = new AnotherNameGName(anotherName);
                    break;
                }
                case 1: {
                    String rfc833Name = (String) asnv.getValue();
                    name = new RFC822NameGName(rfc833Name);
                    break;
                }
                case 2: {
                    String dNSName = (String) asnv.getValue();
                    name = new DNSNameGName(dNSName);
                    break;
                }
                case 3: {
                    ORAddress x400Address = (ORAddress) asnv.getValue();
                    name = new X400AddressGName(x400Address);
                    break;
                }
                case 4: {
                    Name directoryName = (Name) asnv.getValue();
                    name = new DirectoryNameGName(directoryName);
                    break;
                }
                case 5: {
                    EDIPartyName ediPartyName = (EDIPartyName) asnv.getValue();
                    name = new EDIPartyNameGName(ediPartyName);
                    break;
                }
                case 6: {
                    String uniformResourceIdentifier =
                            (String) asnv.getValue();
                    name = new UniformResourceIdentifierGName(uniformResourceIdentifier);
                    break;
                }
                case 7: {
                    byte[] iPAddress = (byte[]) (byte[]) asnv.getValue();
                    name = new IPAddressGName(iPAddress);
                    break;
                }
                case 8: {
                    OID registeredID = (OID) asnv.getValue();
                    name = new RegisteredIDGName(registeredID);
                    break;
                }
                default:
                    // There are only nine alternatives, so any index outside 0 to 8 fails at once
                    // rather than returning a null name.
                    throw new AssertionError();
            }
            return name;
        }

        @Override
        protected GeneralName build(GName choice) {
            return new GeneralName(choice);
        }
    }

    /**
     * Base for the nine alternatives. V is the Java type of the held value, and getName is an
     * alias for CValue.getValue.
     */
    public static abstract class GName<V> extends CValue<V> {

        protected GName(V value) {
            super(value);
        }

        public V getName() {
            return getValue();
        }
    }

    /**
     * otherName alternative, index 0, holding an AnotherName.
     */
    public static class AnotherNameGName extends GName<AnotherName> {

        public AnotherNameGName(AnotherName name) {
            super(name);
        }

        /**
         * Every subclass's copyImpl builds the same subclass around the given value, so a copy
         * keeps its alternative and tag index.
         */
        @Override
        protected CValue<AnotherName> copyImpl(AnotherName val) throws
                IOException {
            return new AnotherNameGName(val);
        }

        @Override
        protected int getTagIndex() {
            return 0;
        }

        @Override
        protected String printableName() {
            return "otherName";
        }
    }

    /**
     * rfc822Name alternative, index 1. Its String content is stored as given.
     */
    public static class RFC822NameGName extends GName<String> {

        public RFC822NameGName(String name) {
            super(name);
        }

        @Override
        protected CValue<String> copyImpl(String val) throws IOException {
            return new RFC822NameGName(val);
        }

        @Override
        protected int getTagIndex() {
            return 1;
        }

        @Override
        protected String printableName() {
            return "rfc822Name";
        }
    }

    /**
     * dNSName alternative, index 2.
     */
    public static class DNSNameGName extends GName<String> {

        public DNSNameGName(String name) {
            super(name);
        }

        @Override
        protected CValue<String> copyImpl(String val) throws IOException {
            return new DNSNameGName(val);
        }

        @Override
        protected int getTagIndex() {
            return 2;
        }

        @Override
        protected String printableName() {
            return "dNSName";
        }
    }

    /**
     * x400Address alternative, index 3, holding an ORAddress.
     */
    public static class X400AddressGName extends GName<ORAddress> {

        public X400AddressGName(ORAddress name) {
            super(name);
        }

        @Override
        protected CValue<ORAddress> copyImpl(ORAddress val) throws IOException {
            return new X400AddressGName(val);
        }

        @Override
        protected int getTagIndex() {
            return 3;
        }

        @Override
        protected String printableName() {
            return "x400Address";
        }
    }

    /**
     * directoryName alternative, index 4, holding a Name.
     */
    public static class DirectoryNameGName extends GName<Name> {

        public DirectoryNameGName(Name name) {
            super(name);
        }

        @Override
        protected CValue<Name> copyImpl(Name val) throws IOException {
            return new DirectoryNameGName(val);
        }

        @Override
        protected int getTagIndex() {
            return 4;
        }

        @Override
        protected String printableName() {
            return "directoryName";
        }
    }

    /**
     * ediPartyName alternative, index 5.
     */
    public static class EDIPartyNameGName extends GName<EDIPartyName> {

        public EDIPartyNameGName(EDIPartyName name) {
            super(name);
        }

        @Override
        protected CValue<EDIPartyName> copyImpl(EDIPartyName val) throws
                IOException {
            return new EDIPartyNameGName(val);
        }

        @Override
        protected int getTagIndex() {
            return 5;
        }

        @Override
        protected String printableName() {
            return "ediPartyName";
        }
    }

    /**
     * uniformResourceIdentifier alternative, index 6.
     */
    public static class UniformResourceIdentifierGName
            extends GName<String> {

        public UniformResourceIdentifierGName(String name) {
            super(name);
        }

        @Override
        protected CValue<String> copyImpl(String val) throws IOException {
            return new UniformResourceIdentifierGName(val);
        }

        @Override
        protected int getTagIndex() {
            return 6;
        }

        @Override
        protected String printableName() {
            return "uniformResourceIdentifier";
        }
    }

    /**
     * iPAddress alternative, index 7. The value is the raw address octets.
     */
    public static class IPAddressGName extends GName<byte[]> {

        public IPAddressGName(byte[] name) {
            super(name);
        }

        @Override
        protected CValue<byte[]> copyImpl(byte[] val) throws IOException {
            return new IPAddressGName(val);
        }

        @Override
        protected int getTagIndex() {
            return 7;
        }

        @Override
        protected String printableName() {
            return "iPAddress";
        }

        @Override
        public String toString() {
            byte[] name = getName();
            String ipAddressStr = "";
            // A null value prints as "iPAddress = " with nothing after the equals sign.
            if (name != null) {
                try {
                    // getByAddress accepts only 4-byte (IPv4) or 16-byte (IPv6) arrays. Any other
                    // length, such as 5 bytes, throws UnknownHostException, which is logged, and
                    // the printed address stays empty.
                    InetAddress address = InetAddress.getByAddress(name);
                    ipAddressStr = address.getCanonicalHostName();
                } catch (UnknownHostException ex) {
                    Logger.getLogger(GeneralName.class.getName())
                            .log(Level.SEVERE, null, ex);
                }
            }
            return printableName() + " = " + ipAddressStr ;
        }
    }

    /**
     * registeredID alternative, index 8, holding an OID.
     */
    public static class RegisteredIDGName extends GName<OID> {

        public RegisteredIDGName(OID name) {
            super(name);
        }

        @Override
        protected CValue<OID> copyImpl(OID val) throws IOException {
            return new RegisteredIDGName(val);
        }

        @Override
        protected int getTagIndex() {
            return 8;
        }

        @Override
        protected String printableName() {
            return "registeredID";
        }
    }
}
