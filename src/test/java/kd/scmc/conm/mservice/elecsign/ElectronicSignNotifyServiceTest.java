/*
 * Tests the electronic-signature callback end to end through the Platform helpers: each test saves
 * a bill with id 1, sends sign callbacks for signer roles, and checks the stored signstatus, the
 * uploaded signed PDF and the collaboration pushes. The static push log is cleared before each
 * test so its counts see only that test's pushes.
 */
package kd.scmc.conm.mservice.elecsign;

import static example.Platform.saveBill;
import static example.Platform.sign;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.AttachmentServiceHelper;
import suppliercollaboration.SupplierCollaborationService;

public class ElectronicSignNotifyServiceTest {

	private String pdf;

	@Before
	public void setUp() throws Exception {
		SupplierCollaborationService.PUSHES.clear();
		File file = File.createTempFile("signed", ".pdf");
		// These 15 bytes are the size the first test expects in the stored attachment entry.
		Files.write(file.toPath(), "%PDF-1.4 signed".getBytes());
		// A file: URI, passed to sign as the callback's fileUrl.
		pdf = file.toURI().toString();
	}

	@Test
	public void purchaseContractSignedByBothPartiesGetsSignedPdf() {
		saveBill("conm_purcontract", "C1");
		// Expected: after the org signs, signstatus is E; after the business partner also signs,
		// it is B.
		assertEquals("E", sign("conm_purcontract", "C1", pdf, "bos_org"));
		assertEquals("B", sign("conm_purcontract", "C1", pdf, "bd_bizpartner"));
		// The key is formId/pk/attachKey as the attachment helper stores it, pk 1 coming from
		// saveBill; only the first entry is checked.
		Map<String, Object> attachment = AttachmentServiceHelper.UPLOADED.get("conm_purcontract/1/signattachment").get(0);
		assertEquals("C1.pdf", attachment.get("name"));
		assertEquals(15L, attachment.get("size"));
		// One push per signature: sign-parta after the org, then sign-finish once both have
		// signed.
		assertEquals(2, SupplierCollaborationService.PUSHES.size());
		assertTrue(SupplierCollaborationService.PUSHES.get(0).startsWith("C1 conm_purcontract sign-parta "));
		assertTrue(SupplierCollaborationService.PUSHES.get(1).startsWith("C1 conm_purcontract sign-finish "));
	}

	@Test
	public void salesContractAndBadCallbacks() {
		saveBill("conm_salcontract", "S1");
		// A sales contract signed by the org gets D and, unlike the purchase contract, causes no
		// push.
		assertEquals("D", sign("conm_salcontract", "S1", pdf, "bos_org"));
		assertTrue(SupplierCollaborationService.PUSHES.isEmpty());
		// Both an empty bill number and one with no saved bill must be rejected with
		// KDBizException; any other exception fails the test.
		for (String billNo : new String[] { "", "NONE" }) {
			try {
				sign("conm_salcontract", billNo, pdf, "bos_org");
				throw new AssertionError("accepted bill number '" + billNo + "'");
			} catch (KDBizException expected) {
			}
		}
	}
}
