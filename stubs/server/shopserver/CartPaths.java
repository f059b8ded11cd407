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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's cart, order and payment paths. Store keys: `shopCar` (cart lines {id,
 * userId, shopId, goodsId, proId: a spec combination or empty, count, addPrice: the price the user
 * last saw}), `orders` (one per shop and submission), `payConfig` (which pay ways orders offer);
 * read: the mall's `shops` and `goods`, the account's `addresses` and `coupons`.
 */
class CartPaths {

	static void register(ShopServer server) {
		server.on("j_user/getShopCar", CartPaths::getShopCar);
		server.on("j_user/changeNumShopCar", CartPaths::changeNum);
		server.on("j_user/deleteShopCar", CartPaths::deleteLines);
		server.on("j_order/addOrder", CartPaths::addOrder);
		server.on("j_order/payOrder", CartPaths::payOrder);
		server.on("j_order/updateOrderIsPay", CartPaths::updateOrderIsPay);
	}

	/** 购物车: the user's lines grouped by shop, paged by shops; prices changed since the last read are marked. */
	static JsonElement getShopCar(Map<String, String> params, JsonObject store) {
		String userId = text(params.get("userId"));
		Map<String, JsonObject> shops = new LinkedHashMap<String, JsonObject>();
		boolean changed = false;
		for (JsonElement e : array(store, "shopCar")) {
			JsonObject line = e.getAsJsonObject();
			JsonObject goods = find(store, "goods", "goodsId", text(line, "goodsId"));
			Double price = goods == null ? null : price(goods, text(line, "proId"));
			if (!userId.equals(text(line, "userId")) || price == null) {
				continue;
			}
			boolean change = line.has("addPrice") && price != line.get("addPrice").getAsDouble();
			// A change is shown once: the line now holds the price the user has seen.
			line.addProperty("addPrice", price);
			changed |= change;
			String shopId = text(line, "shopId");
			JsonObject shop = shops.get(shopId);
			if (shop == null) {
				JsonObject stored = find(store, "shops", "id", shopId);
				shop = new JsonObject();
				shop.addProperty("shopId", shopId);
				shop.addProperty("shopName", stored == null ? "" : text(stored, "shopName"));
				shop.addProperty("isCheck", -1);
				shop.add("goodsList", new JsonArray());
				shops.put(shopId, shop);
			}
			JsonObject item = new JsonObject();
			item.addProperty("proId", text(line, "id"));
			item.addProperty("goodsId", text(line, "goodsId"));
			item.addProperty("goodsName", text(goods, "goodsName"));
			item.addProperty("icon", text(goods, "goodsImg"));
			item.addProperty("selectProStr", specNames(goods, text(line, "proId")));
			item.addProperty("count", line.get("count").getAsInt());
			item.addProperty("nowPrice", price);
			item.addProperty("oldPrice", goods.has("oldPrice") ? goods.get("oldPrice").getAsDouble() : price);
			item.addProperty("isCheck", -1);
			item.addProperty("isChange", change);
			shop.getAsJsonArray("goodsList").add(item);
		}
		JsonObject data = new JsonObject();
		data.addProperty("isChange", changed);
		if (changed) {
			data.addProperty("changeMsg", "购物车中部分商品价格有变动");
		}
		data.add("page", page(new ArrayList<JsonElement>(shops.values()), params));
		return data;
	}

	/** 修改数量: proId is the line's id, num the change; a count below 1 is refused. */
	static JsonElement changeNum(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject line = find(store, "shopCar", "id", text(params.get("proId")));
		if (line == null) {
			throw new ShopServer.Refused("购物车中没有该商品");
		}
		int count = line.get("count").getAsInt() + Integer.parseInt(params.get("num"));
		if (count < 1) {
			throw new ShopServer.Refused("商品数量不能少于1");
		}
		line.addProperty("count", count);
		return null;
	}

	/**
	 * 删除: delCart is {userId, delCart:[{deleteId, delChildId:[{deleteId}]}]}; an entry's deleteId
	 * removes that whole shop of the user, its children remove single lines.
	 */
	static JsonElement deleteLines(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject delete = JsonParser.parseString(params.get("delCart")).getAsJsonObject();
		String userId = text(delete, "userId");
		List<String> shopIds = new ArrayList<String>();
		List<String> lineIds = new ArrayList<String>();
		for (JsonElement e : array(delete, "delCart")) {
			JsonObject entry = e.getAsJsonObject();
			if (!text(entry, "deleteId").isEmpty()) {
				shopIds.add(text(entry, "deleteId"));
			}
			for (JsonElement child : array(entry, "delChildId")) {
				lineIds.add(text(child.getAsJsonObject(), "deleteId"));
			}
		}
		int removed = 0;
		for (Iterator<JsonElement> it = array(store, "shopCar").iterator(); it.hasNext();) {
			JsonObject line = it.next().getAsJsonObject();
			if (userId.equals(text(line, "userId"))
					&& (shopIds.contains(text(line, "shopId")) || lineIds.contains(text(line, "id")))) {
				it.remove();
				removed++;
			}
		}
		if (removed == 0) {
			throw new ShopServer.Refused("请选择要删除的商品");
		}
		return null;
	}

	/**
	 * 提交订单: order is the OrderEntity's JSON. Each shop becomes one unpaid order under one new
	 * payNo; prices, postage and coupons are worked out from the store, not taken from the app.
	 */
	static JsonElement addOrder(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject order = JsonParser.parseString(params.get("order")).getAsJsonObject();
		String userId = text(order, "userId");
		if (userId.isEmpty()) {
			throw new ShopServer.Refused("请先登录");
		}
		JsonObject sent = order.has("address") && order.get("address").isJsonObject() ? order.getAsJsonObject("address") : null;
		JsonObject address = sent == null ? null : find(store, "addresses", "id", text(sent, "id"));
		if (address == null || !userId.equals(text(address, "userId"))) {
			throw new ShopServer.Refused("请选择收货地址");
		}
		JsonArray shopBean = array(order, "shopBean");
		if (shopBean.size() == 0) {
			throw new ShopServer.Refused("请选择要购买的商品");
		}
		String payNo = newNumber("PN", store);
		String createTime = now();
		// What each coupon has left, as the shops of this order use it up.
		Map<String, Double> couponLeft = new HashMap<String, Double>();
		List<JsonObject> orders = new ArrayList<JsonObject>();
		for (JsonElement s : shopBean) {
			JsonObject shopSent = s.getAsJsonObject();
			JsonObject shop = find(store, "shops", "id", text(shopSent, "id"));
			if (shop == null) {
				throw new ShopServer.Refused("店铺不存在");
			}
			JsonArray goodsList = new JsonArray();
			double goodsMoney = 0;
			int allCount = 0;
			for (JsonElement g : array(shopSent, "goodsList")) {
				JsonObject goodsSent = g.getAsJsonObject();
				JsonObject goods = find(store, "goods", "goodsId", text(goodsSent, "goodsId"));
				double price = goodsSent.has("nowPrice") ? goodsSent.get("nowPrice").getAsDouble() : -1;
				int count = goodsSent.has("count") ? goodsSent.get("count").getAsInt() : 0;
				if (goods == null || !text(shop, "id").equals(text(goods, "shopId")) || !pricesOf(goods).contains(price)) {
					throw new ShopServer.Refused("商品信息已变动，请重新结算");
				}
				if (count < 1) {
					throw new ShopServer.Refused("商品数量不能少于1");
				}
				JsonObject item = new JsonObject();
				item.addProperty("id", text(goods, "goodsId"));
				item.addProperty("goodsId", text(goods, "goodsId"));
				item.addProperty("goodsName", text(goods, "goodsName"));
				item.addProperty("goodsImgUrl", text(goods, "goodsImg"));
				item.addProperty("count", count);
				item.addProperty("nowPrice", price);
				goodsList.add(item);
				goodsMoney += count * price;
				allCount += count;
			}
			if (goodsList.size() == 0) {
				throw new ShopServer.Refused("请选择要购买的商品");
			}
			double[] postage = postage(goodsMoney, shop.get("shopPostage"));
			double total = goodsMoney + postage[0] - postage[1];
			double couponMoney = 0;
			for (JsonElement c : array(shopSent, "couponList")) {
				JsonObject couponSent = c.getAsJsonObject();
				JsonObject coupon = find(store, "coupons", "id", text(couponSent, "id"));
				if (coupon == null || !userId.equals(text(coupon, "userId")) || number(coupon, "state") != 0
						|| (number(coupon, "type") != 1 && !text(coupon, "shopTypeId").equals(text(shop, "shopBaseType")))) {
					throw new ShopServer.Refused("请选择正确的喜乐劵");
				}
				String id = text(coupon, "id");
				double left = couponLeft.containsKey(id) ? couponLeft.get(id) : coupon.get("money").getAsDouble();
				double use = Math.max(0, Math.min(Math.min(couponSent.get("money").getAsDouble(), left), total - couponMoney));
				couponLeft.put(id, left - use);
				couponMoney += use;
			}
			JsonObject record = new JsonObject();
			record.addProperty("id", newNumber("o", store));
			record.addProperty("orderNo", newNumber("DD", store));
			record.addProperty("payNo", payNo);
			record.addProperty("userId", userId);
			record.addProperty("shopsId", text(shop, "id"));
			record.addProperty("shopName", text(shop, "shopName"));
			record.addProperty("goodsPrice", round(goodsMoney));
			record.addProperty("expressPrice", round(postage[0]));
			record.addProperty("privilegePrice", round(postage[1] + couponMoney));
			record.addProperty("totlaPrice", round(total - couponMoney));
			record.addProperty("realPayMoney", String.valueOf(round(total - couponMoney)));
			record.addProperty("allCount", allCount);
			record.addProperty("isPay", 0);
			record.addProperty("isCancel", 0);
			record.addProperty("isDelete", 0);
			record.addProperty("isSend", 0);
			record.addProperty("isRecive", 0);
			record.addProperty("isEvaluate", 0);
			record.addProperty("isRefund", 0);
			record.addProperty("reciveType", 0);
			record.addProperty("orderState", 1);
			record.addProperty("statrStr", "待付款");
			record.addProperty("isHaveCoupon", couponMoney > 0 ? "1" : "0");
			record.addProperty("description", text(shopSent, "description"));
			record.addProperty("createTime", createTime);
			record.add("userAddress", address.deepCopy());
			record.add("goodsList", goodsList);
			orders.add(record);
		}
		// Only a whole order is kept: nothing changes in the store before every shop has passed.
		for (JsonObject record : orders) {
			array(store, "orders").add(record);
		}
		// The coupons' money is spent; one used up is marked used (state 2).
		for (Map.Entry<String, Double> left : couponLeft.entrySet()) {
			JsonObject coupon = find(store, "coupons", "id", left.getKey());
			coupon.addProperty("money", round(left.getValue()));
			if (left.getValue() <= 0) {
				coupon.addProperty("state", 2);
			}
		}
		if (order.has("shopBuyType") && order.get("shopBuyType").getAsInt() != 1) {
			removeOrderedLines(store, userId, orders);
		}
		return payInfo(payNo, orders, store);
	}

	/** 支付订单: a new payNo for one unpaid order, and what OptionPayActivity needs to pay it. */
	static JsonElement payOrder(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject record = find(store, "orders", "id", text(params.get("orderId")));
		if (record == null || number(record, "isCancel") == 1 || number(record, "isDelete") == 1) {
			throw new ShopServer.Refused("订单不存在");
		}
		if (number(record, "isPay") == 1) {
			throw new ShopServer.Refused("订单已支付");
		}
		String payNo = newNumber("PN", store);
		record.addProperty("payNo", payNo);
		List<JsonObject> orders = new ArrayList<JsonObject>();
		orders.add(record);
		return payInfo(payNo, orders, store);
	}

	/**
	 * 支付成功: marks the orders of payNo paid. Only the app's pay-result screens call it, after a
	 * pay service answered paid (which its stand-ins do only when a test sets it).
	 */
	static JsonElement updateOrderIsPay(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		String payNo = text(params.get("payNo"));
		List<JsonObject> orders = new ArrayList<JsonObject>();
		for (JsonElement e : array(store, "orders")) {
			if (!payNo.isEmpty() && payNo.equals(text(e.getAsJsonObject(), "payNo"))) {
				orders.add(e.getAsJsonObject());
			}
		}
		if (orders.isEmpty()) {
			throw new ShopServer.Refused("订单不存在");
		}
		for (JsonObject record : orders) {
			if (number(record, "isPay") == 1) {
				throw new ShopServer.Refused("订单已支付");
			}
		}
		if (!"1".equals(params.get("isPay"))) {
			throw new ShopServer.Refused("支付未完成");
		}
		for (JsonObject record : orders) {
			record.addProperty("isPay", 1);
			record.addProperty("orderState", 2);
			record.addProperty("statrStr", "待发货");
		}
		return null;
	}

	/**
	 * OrderPayInfoEntity: payNo, the total, each shop's total, and the pay ways `payConfig` allows.
	 * No key is made: the WeChat request carries no signature. A total of 0 lists no shops, as
	 * nothing is left to pay.
	 */
	private static JsonObject payInfo(String payNo, List<JsonObject> orders, JsonObject store) {
		JsonObject info = new JsonObject();
		info.addProperty("payNo", payNo);
		double total = 0;
		JsonArray shopList = new JsonArray();
		for (JsonObject record : orders) {
			JsonObject shop = new JsonObject();
			shop.addProperty("shopName", text(record, "shopName"));
			shop.addProperty("shopPrice", record.get("totlaPrice").getAsDouble());
			shopList.add(shop);
			total += record.get("totlaPrice").getAsDouble();
		}
		info.addProperty("totalPrice", round(total));
		if (total > 0) {
			info.add("shopList", shopList);
		}
		JsonObject config = store.has("payConfig") ? store.getAsJsonObject("payConfig") : new JsonObject();
		if (config.has("alipay") && config.get("alipay").getAsBoolean()) {
			info.add("alipayConfig", new JsonObject());
		}
		if (config.has("weixinpay") && config.get("weixinpay").getAsBoolean()) {
			JsonObject weixin = new JsonObject();
			weixin.addProperty("appid", text(config, "appid"));
			weixin.addProperty("partnerid", text(config, "partnerid"));
			weixin.addProperty("prepayid", payNo);
			weixin.addProperty("package", "Sign=WXPay");
			weixin.addProperty("noncestr", payNo);
			weixin.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			weixin.addProperty("sign", "");
			info.add("weixinpayConfig", weixin);
		}
		return info;
	}

	/** Takes the ordered goods out of the user's cart: the lines of those goods at the ordered price. */
	private static void removeOrderedLines(JsonObject store, String userId, List<JsonObject> orders) {
		for (JsonObject record : orders) {
			for (JsonElement g : array(record, "goodsList")) {
				JsonObject item = g.getAsJsonObject();
				for (Iterator<JsonElement> it = array(store, "shopCar").iterator(); it.hasNext();) {
					JsonObject line = it.next().getAsJsonObject();
					JsonObject goods = find(store, "goods", "goodsId", text(line, "goodsId"));
					if (goods != null && userId.equals(text(line, "userId")) && text(item, "goodsId").equals(text(line, "goodsId"))
							&& Double.valueOf(item.get("nowPrice").getAsDouble()).equals(price(goods, text(line, "proId")))) {
						it.remove();
					}
				}
			}
		}
	}

	/**
	 * 邮费与活动 of one shop's goods money: {postage added, activity taken off}. Only an active
	 * promotion (state 0) with the minimum reached changes the postage: type 0 frees it, type 1
	 * frees it and takes off the activity price less the postage, type 2 takes off the activity
	 * price without postage, other types keep it.
	 */
	static double[] postage(double goodsMoney, JsonElement shopPostage) {
		if (shopPostage == null || !shopPostage.isJsonObject()) {
			return new double[] { 0, 0 };
		}
		JsonObject p = shopPostage.getAsJsonObject();
		double postage = p.get("postagePrice").getAsDouble();
		if (p.get("state").getAsInt() != 0 || goodsMoney < p.get("minPrice").getAsDouble()) {
			return new double[] { postage, 0 };
		}
		double activity = p.get("activityPrice").getAsDouble();
		switch (p.get("type").getAsInt()) {
		case 0:
			return new double[] { 0, 0 };
		case 1:
			return new double[] { 0, activity - postage };
		case 2:
			return new double[] { 0, activity };
		default:
			return new double[] { postage, 0 };
		}
	}

	/** The unit price of goods with a spec combination (proMap entry id), or the goods' price; null when the spec is gone. */
	private static Double price(JsonObject goods, String proId) {
		if (proId.isEmpty()) {
			return goods.get("nowPrice").getAsDouble();
		}
		JsonObject entry = spec(goods, proId);
		return entry == null ? null : entry.getAsJsonObject().get("nowPrice").getAsDouble();
	}

	/** Every price the goods sell at: its own and its spec combinations'. */
	private static List<Double> pricesOf(JsonObject goods) {
		List<Double> prices = new ArrayList<Double>();
		prices.add(goods.get("nowPrice").getAsDouble());
		if (goods.has("proMap") && goods.get("proMap").isJsonObject()) {
			for (Map.Entry<String, JsonElement> e : goods.getAsJsonObject("proMap").entrySet()) {
				prices.add(e.getValue().getAsJsonObject().get("nowPrice").getAsDouble());
			}
		}
		return prices;
	}

	private static JsonObject spec(JsonObject goods, String proId) {
		if (goods.has("proMap") && goods.get("proMap").isJsonObject()) {
			for (Map.Entry<String, JsonElement> e : goods.getAsJsonObject("proMap").entrySet()) {
				if (proId.equals(text(e.getValue().getAsJsonObject(), "id"))) {
					JsonObject entry = e.getValue().getAsJsonObject().deepCopy();
					entry.addProperty("key", e.getKey());
					return entry;
				}
			}
		}
		return null;
	}

	/** 已选规格: the value names of a spec combination, e.g. "颜色:白色 尺寸:大"; null without a spec. */
	private static String specNames(JsonObject goods, String proId) {
		JsonObject entry = proId.isEmpty() ? null : spec(goods, proId);
		if (entry == null) {
			return null;
		}
		String[] valueIds = text(entry, "key").split("_");
		JsonArray proList = array(goods, "proList");
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < valueIds.length && i < proList.size(); i++) {
			JsonObject property = proList.get(i).getAsJsonObject();
			for (JsonElement v : array(property, "list")) {
				if (valueIds[i].equals(text(v.getAsJsonObject(), "id"))) {
					names.append(names.length() > 0 ? " " : "").append(text(property, "name")).append(':')
							.append(text(v.getAsJsonObject(), "name"));
				}
			}
		}
		return names.toString();
	}

	/** A new number: prefix + the count of numbers given so far (kept in the store's `cartCounter`). */
	private static String newNumber(String prefix, JsonObject store) {
		return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", next(store, "cartCounter"));
	}

	private static double round(double value) {
		return Math.round(value * 100) / 100.0;
	}

}
