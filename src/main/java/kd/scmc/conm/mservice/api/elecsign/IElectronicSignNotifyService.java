/*
 * Receives an electronic-signature callback whose arguments arrive as a name-to-value map.
 */
package kd.scmc.conm.mservice.api.elecsign;

import java.util.Map;

/**
 * 电子签章回调服务
 */
public interface IElectronicSignNotifyService {

	void notify(Map<String, Object> argMap);

}
