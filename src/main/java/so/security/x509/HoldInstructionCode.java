/*
 * Represents a hold instruction as an ASN.1 OBJECT IDENTIFIER, but stores it as one of three enum
 * constants. When encoding, _getProxy derives the OID from the held constant. When decoding,
 * MyValue.build passes the read OID to _setProxy, which maps it back with HoldInstruction.get and
 * rejects any other OID with an IOException. MyType binds the class to an OIDType named by T_NAME,
 * and the single HOLD_INSTRUCTION_CODE_TYPE instance is passed to every constructor.
 */
package so.security.x509;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.OID;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.asn1.type.OIDType;

/**
 *         HoldInstructionCode ::= OBJECT IDENTIFIER
 *         holdinstruction-none OBJECT IDENTIFIER ::= { id-holdinstruction 1 }
 *         holdinstruction-callissuer OBJECT IDENTIFIER ::= { id-holdinstruction 2 }
 *         holdinstruction-reject OBJECT IDENTIFIER ::= { id-holdinstruction 3 }
 * 
 */
public class HoldInstructionCode extends AbstractProxyObject<HoldInstructionCode, OID> {

	private static final String T_NAME = "HoldInstructionCode";

	// { iso(1) member-body(2) us(840) x9-57 (10040) }
	/**
	 * id-holdinstruction OBJECT IDENTIFIER ::= { iso(1) member-body(2) us(840) x9-57 (10040) 2 }
	 */
	private static final OID id_holdinstruction_none = OID.newInstance(new int[] { 1, 2, 840, 10040, 2, 1 });
	/**
	 * The final arc 1, 2 or 3 is the only difference between the three constants, and
	 * HoldInstruction.get tells them apart with OID.equals.
	 */
	private static final OID id_holdinstruction_callissuer = OID.newInstance(new int[] { 1, 2, 840, 10040, 2, 2 });
	private static final OID id_holdinstruction_reject = OID.newInstance(new int[] { 1, 2, 840, 10040, 2, 3 });

	public static final ASN1Type<HoldInstructionCode> HOLD_INSTRUCTION_CODE_TYPE = new MyType();

	/**
	 * This enum constant is the object's only state; the OID is derived from it on demand instead
	 * of being kept in the inherited proxy field, and null means no instruction has been set yet.
	 */
	private HoldInstruction holdInstruction;

	public HoldInstructionCode() {
		super(HOLD_INSTRUCTION_CODE_TYPE);
	}

	public HoldInstructionCode(HoldInstruction holdInstriction) {
		super(HOLD_INSTRUCTION_CODE_TYPE);
		this.holdInstruction = holdInstriction;
	}

	public HoldInstructionCode(Input in) throws IOException {
		super(HOLD_INSTRUCTION_CODE_TYPE, in);
	}

	public HoldInstructionCode(ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(HOLD_INSTRUCTION_CODE_TYPE, encodingRule, in);
	}

	@Override
	protected HoldInstructionCode copyImpl(OID proxy) {
		// Refuses any proxy; copy() below rebuilds the copy from the enum constant instead.
		throw new UnsupportedOperationException();
	}

	@Override
	public HoldInstructionCode copy() {
		return new HoldInstructionCode(holdInstruction);
	}

	public HoldInstruction getHoldInstruction() {
		return holdInstruction;
	}

	public void setHoldInstruction(HoldInstruction holdInstruction) {
		canModify();
		this.holdInstruction = holdInstruction;
	}

	@Override
	protected OID _getProxy() {
		// Returns null until a constant is set, for example right after the no-argument
		// constructor.
		return holdInstruction != null ? holdInstruction.getOid() : null;
	}

	@Override
	protected void _setProxy(OID proxy) throws IOException {
		// Unknown OIDs map to null, and the check runs before the assignment, so a rejected OID
		// such as one ending in arc 4 leaves the current value unchanged.
		HoldInstruction holdInstriction = HoldInstruction.get(proxy);
		if (holdInstriction == null) {
			throw new IOException("Wrong Hold Instruction");
		}
		holdInstruction = holdInstriction;
	}

	@Override
	protected String getTName() {
		return T_NAME;
	}

	@Override
	public String toString() {
		return T_NAME + " " + holdInstruction;
	}

	public static enum HoldInstruction {
		none(id_holdinstruction_none), callissuer(id_holdinstruction_callissuer), reject(id_holdinstruction_reject),;
		private final OID oid;

		HoldInstruction(OID oid) {
			this.oid = oid;
		}

		public OID getOid() {
			return oid;
		}

		/**
		 * Compares with equals in declaration order; a null argument throws NullPointerException
		 * at the first comparison rather than returning null.
		 */
		public static HoldInstruction get(OID oid) {
			if (oid.equals(id_holdinstruction_none))
				return none;
			if (oid.equals(id_holdinstruction_callissuer))
				return callissuer;
			if (oid.equals(id_holdinstruction_reject))
				return reject;
			return null;
		}
	}

	private static class MyType extends AbstractMyType<HoldInstructionCode, OID> {
		MyType() {
			this(T_NAME);
		}

		MyType(String name) {
			super(HoldInstructionCode.class, new OIDType(name));
		}

		@Override
		protected Class<? extends AbstractMyValue<? extends AbstractMyType<HoldInstructionCode, OID>, HoldInstructionCode, OID>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractMyValue<? extends AbstractMyType<HoldInstructionCode, OID>, HoldInstructionCode, OID> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}

	private static class MyValue extends AbstractMyValue<MyType, HoldInstructionCode, OID> {

		MyValue(MyType type) {
			super(type);
		}

		@Override
		protected HoldInstructionCode build(OID proxy) throws IOException {
			// Creates an empty instance and fills it through _setProxy, so an unrecognized OID met
			// while decoding surfaces as that same IOException.
			HoldInstructionCode rval = new HoldInstructionCode();
			rval._setProxy(proxy);
			return rval;
		}
	}
}
