// Stand-in for the supplier-collaboration service, a server outside this project: keeps each push and answers success.
package suppliercollaboration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SupplierCollaborationService {
	public static final List<String> PUSHES = new ArrayList<>();

	public static String sync(String billno, String formId, String opType, long userId, Date date) {
		PUSHES.add(billno + " " + formId + " " + opType + " by user " + userId + " at " + date);
		return null;
	}
}
