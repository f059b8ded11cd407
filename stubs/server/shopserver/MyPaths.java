package shopserver;

import static shopserver.ShopServer.array;
import static shopserver.ShopServer.find;
import static shopserver.ShopServer.next;
import static shopserver.ShopServer.now;
import static shopserver.ShopServer.number;
import static shopserver.ShopServer.page;
import static shopserver.ShopServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's account paths (My tab): users (login, register, password, name), addresses,
 * the user's orders and their states, refunds, evaluations, coupons, feedback, the service phone,
 * the user agreement and the scan-sign of a coupon. Store keys: `users`, `addresses`, `coupons`,
 * `areas`, `refundReasons`, `refunds`, `evaluations`, `ticklings`, `servicePhone`, `userProtocol`;
 * it reads and changes the cart's `orders`.
 *
 * Order states (orderState / statrStr): 1 待付款, 2 待发货 (paid), 3 已取消, 5 待收货 (sent),
 * 6 待评价 (received), 7 退款中, 8 已完成 (evaluated). The app's tabs (orderType): 0 all, 1 待付款,
 * 2 待发货, 3 待收货, 4 待评价, 5 退款 (isRefund 1). A deleted order (isDelete 1) is listed no more.
 */
class MyPaths {

	static void register(ShopServer server) {
		server.on("j_user/login", MyPaths::login);
		server.on("j_user/register", MyPaths::register);
		server.on("j_user/updatePwd", MyPaths::updatePwd);
		server.on("j_user/updateUser", MyPaths::updateUser);
		server.on("j_user/protocol", (params, store) -> store.get("userProtocol"));
		server.on("j_user/servicePhone", (params, store) -> store.get("servicePhone"));
		server.on("j_user/tickling", MyPaths::tickling);
		server.on("j_user/userScanSign", MyPaths::scanSign);
		server.on("j_sys/getArea", (params, store) -> store.get("areas"));
		server.on("j_user/getAddressList", MyPaths::addressList);
		server.on("j_user/addAddress", MyPaths::addAddress);
		// the list updates itself on state 1037 (default set) and reloads on 1039 (deleted)
		server.on("j_user/updateAddressDef", (params, store) -> {
			server.state(addressDefOrDelete(params, store));
			return null;
		});
		server.on("j_user/getUserCoupon", MyPaths::coupons);
		server.on("j_user/getUserOrder", MyPaths::orders);
		server.on("j_order/cancelOrder", (params, store) -> changeOrder(params, store, 1, 3, "已取消", "isCancel", "该订单不能取消"));
		server.on("j_order/reciveOrder", (params, store) -> changeOrder(params, store, 5, 6, "待评价", "isRecive", "该订单不能确认收货"));
		server.on("j_order/deleteOrder", MyPaths::deleteOrder);
		server.on("j_order/refundReasonList", (params, store) -> store.get("refundReasons"));
		server.on("j_order/refundOrder", MyPaths::refundOrder);
		server.on("j_order/evaluateOrder", MyPaths::evaluateOrder);
	}

	/** 登录: a registered phone with its password gives the user (without the password). */
	static JsonElement login(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject user = find(store, "users", "login", text(params.get("login")));
		if (user == null) {
			throw new ShopServer.Refused("该手机号尚未注册");
		}
		if (!text(user, "password").equals(text(params.get("password")))) {
			throw new ShopServer.Refused("密码错误");
		}
		return shown(user);
	}

	/** 注册: a new phone becomes an ordinary user (type 1), who is then logged in. */
	static JsonElement register(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		String login = text(params.get("login"));
		String password = text(params.get("password"));
		if (login.isEmpty() || password.length() < 6 || password.length() > 18) {
			throw new ShopServer.Refused("请输入手机号和6至18位密码");
		}
		if (find(store, "users", "login", login) != null) {
			throw new ShopServer.Refused("该手机号已注册");
		}
		JsonObject user = new JsonObject();
		user.addProperty("id", "u" + login);
		user.addProperty("login", login);
		user.addProperty("password", password);
		user.addProperty("userName", "");
		user.addProperty("icon", "");
		user.addProperty("iconUrl", "");
		user.addProperty("userType", 1);
		array(store, "users").add(user);
		return shown(user);
	}

	/** 修改密码 (also the reset after an SMS code): the phone's new password. */
	static JsonElement updatePwd(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject user = find(store, "users", "login", text(params.get("login")));
		String password = text(params.get("password"));
		if (user == null) {
			throw new ShopServer.Refused("该手机号尚未注册");
		}
		if (password.length() < 6 || password.length() > 18) {
			throw new ShopServer.Refused("输入密码长度6至18之间");
		}
		user.addProperty("password", password);
		return null;
	}

	/** 修改用户名 */
	static JsonElement updateUser(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject user = user(params, store);
		String name = text(params.get("userName")).trim();
		if (name.isEmpty()) {
			throw new ShopServer.Refused("用户名不能为空");
		}
		user.addProperty("userName", name);
		return null;
	}

	/** 意见反馈 */
	static JsonElement tickling(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject user = user(params, store);
		String content = text(params.get("content")).trim();
		if (content.isEmpty()) {
			throw new ShopServer.Refused("反馈信息不能空！");
		}
		JsonObject tickling = new JsonObject();
		tickling.addProperty("userId", text(user, "id"));
		tickling.addProperty("content", content);
		tickling.addProperty("createTime", now());
		array(store, "ticklings").add(tickling);
		return null;
	}

	/** 扫码: the scanned coupon (BarCodeActivity's QR holds its id) is signed as used by the scanning user. */
	static JsonElement scanSign(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject user = user(params, store);
		JsonObject coupon = find(store, "coupons", "id", text(params.get("boundId")));
		if (coupon == null) {
			throw new ShopServer.Refused("二维码有误");
		}
		if (coupon.get("state").getAsInt() != 0) {
			throw new ShopServer.Refused("该优惠券已使用或已过期");
		}
		coupon.addProperty("state", 2);
		coupon.addProperty("signUserId", text(user, "id"));
		return null;
	}

	/** 收货地址 of a user, page by page, the default first. */
	static JsonElement addressList(Map<String, String> params, JsonObject store) {
		String userId = text(params.get("userId"));
		List<JsonElement> mine = new ArrayList<JsonElement>();
		for (JsonElement e : array(store, "addresses")) {
			if (userId.equals(text(e.getAsJsonObject(), "userId"))) {
				mine.add(e.getAsJsonObject().get("state").getAsInt() == 0 ? 0 : mine.size(), e);
			}
		}
		return page(mine, params);
	}

	/** 添加/修改地址: a new one (default when it is the user's first), or the user's address of that id. */
	static JsonElement addAddress(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject user = user(params, store);
		String allArea = areaNames(array(store, "areas"), text(params.get("areaId")), "");
		if (allArea == null) {
			throw new ShopServer.Refused("请选择所在地区");
		}
		String name = text(params.get("receiveName")).trim();
		String tel = text(params.get("receiveTel")).trim();
		String detail = text(params.get("detialAddress")).trim();
		if (name.isEmpty() || tel.isEmpty() || detail.isEmpty()) {
			throw new ShopServer.Refused("请填写完整的收货信息");
		}
		JsonObject address;
		String id = text(params.get("id"));
		if (id.isEmpty()) {
			address = new JsonObject();
			address.addProperty("id", "an" + next(store, "myCounter"));
			address.addProperty("userId", text(user, "id"));
			address.addProperty("state", addressCount(store, text(user, "id")) == 0 ? 0 : 1);
			array(store, "addresses").add(address);
		} else {
			address = find(store, "addresses", "id", id);
			if (address == null || !text(user, "id").equals(text(address, "userId"))) {
				throw new ShopServer.Refused("地址不存在");
			}
		}
		address.addProperty("areaId", text(params.get("areaId")));
		address.addProperty("receiveName", name);
		address.addProperty("receiveTel", tel);
		address.addProperty("detialAddress", detail);
		address.addProperty("allAddress", allArea + detail);
		return null;
	}

	/**
	 * 设为默认 (type 1) or 删除 (type 2) an address; deleting the default makes the next one default.
	 * Gives the reply's state: 1037 set, 1039 deleted.
	 */
	static int addressDefOrDelete(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject address = find(store, "addresses", "id", text(params.get("id")));
		if (address == null) {
			throw new ShopServer.Refused("地址不存在");
		}
		String userId = text(address, "userId");
		if ("1".equals(params.get("type"))) {
			for (JsonElement e : array(store, "addresses")) {
				if (userId.equals(text(e.getAsJsonObject(), "userId"))) {
					e.getAsJsonObject().addProperty("state", 1);
				}
			}
			address.addProperty("state", 0);
			return 1037;
		} else if ("2".equals(params.get("type"))) {
			array(store, "addresses").remove(address);
			if (address.get("state").getAsInt() == 0) {
				for (JsonElement e : array(store, "addresses")) {
					if (userId.equals(text(e.getAsJsonObject(), "userId"))) {
						e.getAsJsonObject().addProperty("state", 0);
						break;
					}
				}
			}
			return 1039;
		}
		throw new ShopServer.Refused("操作有误");
	}

	/** 我的优惠券: all the user's coupons, whatever their state. */
	static JsonElement coupons(Map<String, String> params, JsonObject store) {
		String userId = text(params.get("userId"));
		JsonArray mine = new JsonArray();
		for (JsonElement e : array(store, "coupons")) {
			if (userId.equals(text(e.getAsJsonObject(), "userId"))) {
				mine.add(e);
			}
		}
		return mine;
	}

	/** 用户订单: the user's orders of one tab, newest first, page by page. */
	static JsonElement orders(Map<String, String> params, JsonObject store) {
		String userId = text(params.get("userId"));
		String type = text(params.get("orderType"));
		List<JsonElement> mine = new ArrayList<JsonElement>();
		for (JsonElement e : array(store, "orders")) {
			JsonObject order = e.getAsJsonObject();
			if (!userId.equals(text(order, "userId")) || number(order, "isDelete") == 1) {
				continue;
			}
			int state = number(order, "orderState");
			boolean shown;
			switch (type) {
			case "1":
				shown = state == 1;
				break;
			case "2":
				shown = state == 2;
				break;
			case "3":
				shown = state == 5;
				break;
			case "4":
				shown = state == 6;
				break;
			case "5":
				shown = number(order, "isRefund") == 1;
				break;
			default:
				shown = true;
			}
			if (shown) {
				JsonObject row = order.deepCopy();
				// the list shows the pay way: 0 for an order not paid through one
				if (!row.has("payType")) {
					row.addProperty("payType", 0);
				}
				mine.add(0, row);
			}
		}
		return page(mine, params);
	}

	/** 删除订单: only a cancelled, received or finished order. */
	static JsonElement deleteOrder(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject order = order(params, store);
		int state = number(order, "orderState");
		if (state != 3 && state != 6 && state != 8) {
			throw new ShopServer.Refused("该订单不能删除");
		}
		order.addProperty("isDelete", 1);
		return null;
	}

	/** 申请退款: an order on its way (待收货), with a reason and an explanation. */
	static JsonElement refundOrder(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject order = order(params, store);
		if (text(params.get("reason")).isEmpty() || text(params.get("note")).trim().isEmpty()) {
			throw new ShopServer.Refused("请填写退款原因和说明");
		}
		changeOrder(params, store, 5, 7, "退款中", "isRefund", "该订单不能申请退款");
		JsonObject refund = new JsonObject();
		refund.addProperty("orderId", text(order, "id"));
		refund.addProperty("reason", params.get("reason"));
		refund.addProperty("note", params.get("note").trim());
		refund.addProperty("money", text(order, "realPayMoney"));
		refund.addProperty("createTime", now());
		array(store, "refunds").add(refund);
		return null;
	}

	/** 评价订单: orderEval is the OrderEvalEntity's JSON; a received order is then finished. */
	static JsonElement evaluateOrder(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject eval = JsonParser.parseString(text(params.get("orderEval"))).getAsJsonObject();
		JsonObject order = find(store, "orders", "id", text(eval, "orderId"));
		if (order == null) {
			throw new ShopServer.Refused("订单不存在");
		}
		changeOrder(order, 6, 8, "已完成", "isEvaluate", "该订单不能评价");
		eval.addProperty("userId", text(order, "userId"));
		eval.addProperty("shopId", text(order, "shopsId"));
		eval.addProperty("createTime", now());
		array(store, "evaluations").add(eval);
		return null;
	}

	private static JsonElement changeOrder(Map<String, String> params, JsonObject store, int from, int to, String name,
			String flag, String refusal) throws ShopServer.Refused {
		changeOrder(order(params, store), from, to, name, flag, refusal);
		return null;
	}

	/** Moves an order from one state to the next and sets its flag, or refuses when it is in another state. */
	private static void changeOrder(JsonObject order, int from, int to, String name, String flag, String refusal)
			throws ShopServer.Refused {
		if (number(order, "orderState") != from || number(order, "isDelete") == 1) {
			throw new ShopServer.Refused(refusal);
		}
		order.addProperty("orderState", to);
		order.addProperty("statrStr", name);
		order.addProperty(flag, 1);
	}

	private static JsonObject order(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject order = find(store, "orders", "id", text(params.get("orderId")));
		if (order == null) {
			throw new ShopServer.Refused("订单不存在");
		}
		return order;
	}

	/** The user of the call's userId. */
	private static JsonObject user(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject user = find(store, "users", "id", text(params.get("userId")));
		if (user == null) {
			throw new ShopServer.Refused("请先登录");
		}
		return user;
	}

	/** The user as login and register give it: everything but the password. */
	private static JsonObject shown(JsonObject user) {
		JsonObject shown = user.deepCopy();
		shown.remove("password");
		return shown;
	}

	private static int addressCount(JsonObject store, String userId) {
		int count = 0;
		for (JsonElement e : array(store, "addresses")) {
			if (userId.equals(text(e.getAsJsonObject(), "userId"))) {
				count++;
			}
		}
		return count;
	}

	/** "省市区" of an area (third level) in the tree, or null when there is none of that id. */
	private static String areaNames(JsonArray areas, String areaId, String above) {
		for (JsonElement e : areas) {
			JsonObject area = e.getAsJsonObject();
			String names = above + text(area, "areaName");
			JsonArray children = array(area, "childList");
			if (children.size() == 0 && areaId.equals(text(area, "areaId"))) {
				return names;
			}
			String found = areaNames(children, areaId, names);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

}
