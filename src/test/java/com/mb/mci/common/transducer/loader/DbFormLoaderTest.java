package com.mb.mci.common.transducer.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mb.mci.common.db.MciSchema;
import com.mb.mci.common.db.oracle.table.mapper.MciMsgDataMapper;
import com.mb.mci.common.db.oracle.table.mapper.MciMsgInfomationMapper;
import com.mb.mci.common.db.oracle.table.mapper.MciMsgMappingMapper;
import com.mb.mci.common.db.oracle.table.model.MciMsgData;
import com.mb.mci.common.db.oracle.table.model.MciMsgInfomation;
import com.mb.mci.common.db.oracle.table.model.MciMsgMapping;
import com.mb.mci.common.db.oracle.table.model.MciMsgMappingExample;
import com.mb.mci.common.transducer.form.Infomation;
import com.mb.mci.common.transducer.form.MessageForm;
import com.mb.mci.common.transducer.form.MessageFormBox;
import com.mb.mci.common.transducer.form.Record;
import com.mb.mci.common.transducer.form.RecordContext;
import com.mb.mci.common.transducer.loader.newver.DBMessageFormBoxLoader;

import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.junit.Test;

/**
 * Forms written into the tables of H2 (Oracle mode) and of Derby through the mappers load back
 * through the Oracle and Derby loaders with the same Infomation, records and templates.
 */
public class DbFormLoaderTest {

	static final String ORACLE = "com.mb.mci.common.db.oracle.table.mapper.";
	static final String DERBY = "com.mb.mci.common.db.derby.table.mapper.";

	/** AG1: S0001 (VM-XML in), 0002 (no direction, VM-XML out); AG2: S0003. */
	static MessageForm[] forms() {
		return new MessageForm[] { form("AG1", "0001", "S", "VM-XML", "FIXED", "<in><a/></in>", null),
				form("AG1", "0002", null, "FIXED", "VM-XML", null, "<out><b/></out>"),
				form("AG2", "0003", "S", "FIXED", "JSON", null, null) };
	}

	static MessageForm form(String agent, String code, String direction, String inType, String outType, String inTmp, String outTmp) {
		Infomation inf = new Infomation();
		inf.setAgentName(agent);
		inf.setTranCode(code);
		inf.setTranDirection(direction);
		inf.setTranMode("S");
		inf.setChangeTranCode("C" + code);
		inf.setInType(inType);
		inf.setOutType(outType);
		inf.setServiceName("svc" + code);
		inf.setTranComment("설명");
		MessageForm form = new MessageForm();
		form.setInfomation(inf);
		form.setInContext(context(3, inTmp));
		form.setOutContext(context(2, outTmp));
		return form;
	}

	static RecordContext context(int size, String tmpData) {
		RecordContext ctx = new RecordContext();
		for (short no = 1; no <= size; no++) {
			Record r = new Record();
			r.setNo(no);
			r.setDivision("D");
			r.setNameKor("필드" + no);
			r.setName("field" + no);
			r.setRank("1");
			r.setType(no == 1 ? "N" : "C");
			r.setLength((short) (no * 10));
			r.setCountNo((short) (no == 3 ? 2 : 0));
			r.setRequired(no == 1);
			r.setFunction(no == 2 ? "trim" : null);
			r.setDefaultValue(no == 2 ? "0" : null);
			ctx.put(no, r);
		}
		ctx.setTmpData(tmpData);
		return ctx;
	}

	/** Writes the forms through the insert statements of the mappers in the given package. */
	static void write(SqlSessionFactory factory, String mappers, MessageForm... forms) {
		try (SqlSession session = factory.openSession(false)) {
			for (MessageForm form : forms) {
				Infomation inf = form.getInfomation();
				MciMsgInfomation info = new MciMsgInfomation();
				info.setAgentName(inf.getAgentName());
				info.setTranCode(inf.getTranCode());
				info.setTranDirection(inf.getTranDirection());
				info.setTranMode(inf.getTranMode());
				info.setChnTranCode(inf.getChangeTranCode());
				info.setInType(inf.getInType());
				info.setOutType(inf.getOutType());
				info.setServiceName(inf.getServiceName());
				info.setTranComment(inf.getTranComment());
				session.insert(mappers + "MciMsgInfomationMapper.insertSelective", info);
				writeSide(session, mappers, inf, "IN", form.getInContext());
				writeSide(session, mappers, inf, "OUT", form.getOutContext());
			}
			session.commit();
		}
	}

	static void writeSide(SqlSession session, String mappers, Infomation inf, String type, RecordContext ctx) {
		// highest NO first: the select must put them back in NO order
		for (int no = ctx.size(); no >= 1; no--) {
			Record r = ctx.getRecord(no);
			MciMsgMapping m = new MciMsgMapping();
			m.setAgentName(inf.getAgentName());
			m.setTranCode(inf.getTranCode());
			m.setTranDirection(inf.getTranDirection());
			m.setTranMode(inf.getTranMode());
			m.setMappingType(type);
			m.setNo(r.getNo());
			m.setDivision(r.getDivision());
			m.setNameKor(r.getNameKor());
			m.setName(r.getName());
			m.setRank(r.getRank());
			m.setType(r.getType());
			m.setLength(r.getLength());
			m.setChildCount(r.getChildCount());
			m.setCountNo(r.getCountNo());
			m.setRequred(r.isRequired() ? "Y" : "N");
			m.setFunction(r.getFunction());
			m.setDefaultVal(r.getDefaultValue());
			session.insert(mappers + "MciMsgMappingMapper.insert", m);
		}
		if (ctx.getTmpData() != null) {
			MciMsgData d = new MciMsgData();
			d.setAgentName(inf.getAgentName());
			d.setTranCode(inf.getTranCode());
			d.setTranDirection(inf.getTranDirection());
			d.setMappingType(type);
			d.setData(ctx.getTmpData());
			session.insert(mappers + "MciMsgDataMapper.insert", d);
		}
	}

	static void assertForm(MessageForm expected, MessageForm actual, boolean withTemplates) {
		assertEquals(expected.getInfomation().toString(), actual.getInfomation().toString());
		assertEquals(expected.getInContext().getRecordList().toString(), actual.getInContext().getRecordList().toString());
		assertEquals(expected.getOutContext().getRecordList().toString(), actual.getOutContext().getRecordList().toString());
		assertEquals(withTemplates ? expected.getInContext().getTmpData() : null, actual.getInContext().getTmpData());
		assertEquals(withTemplates ? expected.getOutContext().getTmpData() : null, actual.getOutContext().getTmpData());
	}

	@Test
	public void oracleFormloadFromDataSourceKeepsAgentRecordsAndTemplates() throws Exception {
		DataSource ds = MciSchema.h2("oracleLoad");
		MessageForm[] forms = forms();
		write(MciSchema.factory(ds, MciMsgInfomationMapper.class, MciMsgMappingMapper.class, MciMsgDataMapper.class), ORACLE, forms);

		OracleMessageFormBoxLoader loader = new OracleMessageFormBoxLoader(ds);
		loader.setAgentName("AG1");
		MessageFormBox box = loader.formload();

		assertEquals(Arrays.asList("S0001", "0002"), Arrays.asList(box.keySet().toArray()));
		assertForm(forms[0], box.get("S0001"), true);
		assertForm(forms[1], box.get("0002"), true);
	}

	@Test
	public void oracleFormloadAllFromSharedFactoryAndMappingRowsInNoOrder() throws Exception {
		DataSource ds = MciSchema.h2("oracleAll");
		SqlSessionFactory factory = MciSchema.factory(ds, MciMsgMappingMapper.class);
		MessageForm[] forms = forms();
		OracleMessageFormBoxLoader loader = new OracleMessageFormBoxLoader(factory);
		write(factory, ORACLE, forms);

		MessageFormBox box = loader.formloadAll();

		assertEquals(3, box.size());
		assertForm(forms[0], box.get("S0001"), false);
		assertForm(forms[2], box.get("S0003"), false);
		try (SqlSession session = factory.openSession()) {
			MciMsgMappingExample example = new MciMsgMappingExample();
			example.createCriteria().andAgentNameEqualTo("AG1").andTranDirectionEqualTo(null).andMappingTypeEqualTo("IN");
			List<MciMsgMapping> rows = session.getMapper(MciMsgMappingMapper.class).selectByExample(example);
			assertEquals(3, rows.size());
			for (int i = 0; i < 3; i++) {
				assertEquals(Short.valueOf((short) (i + 1)), rows.get(i).getNo());
				assertEquals("0002", rows.get(i).getTranCode());
			}
		}
	}

	@Test
	public void derbyFormloadFormloadAllAndGroupLoader() throws Exception {
		DataSource ds = MciSchema.derby("derbyLoad");
		SqlSessionFactory factory = MciSchema.factory(ds);
		MessageForm[] forms = forms();
		DerbyMessageFormBoxLoader loader = new DerbyMessageFormBoxLoader(factory);
		write(factory, DERBY, forms);

		loader.setAgentName("AG1");
		MessageFormBox box = loader.formload();
		assertEquals(2, box.size());
		assertForm(forms[0], box.get("S0001"), true);
		assertForm(forms[1], box.get("0002"), true);
		assertEquals(3, new DerbyMessageFormBoxLoader(ds).formloadAll().size());

		DBMessageFormBoxLoader groupLoader = new DBMessageFormBoxLoader(factory);
		groupLoader.setGroupId("AG2");
		box = groupLoader.formload();
		assertEquals(Arrays.asList("S0003"), Arrays.asList(box.keySet().toArray()));
		assertForm(forms[2], box.get("S0003"), true);
	}

	@Test
	public void copyOfFormLeavesFormInBoxUnchanged() {
		MessageFormBox box = new MessageFormBox();
		box.put(forms()[0]);

		MessageForm copy = box.get("S0001").copidMessageForm();
		copy.getInContext().getRecord(1).setData("123".getBytes());
		copy.getOutContext().getRecord(2).setData("abc".getBytes());

		assertNull(box.get("S0001").getInContext().getRecord(1).getData());
		assertNull(box.get("S0001").getOutContext().getRecord(2).getData());
		assertArrayEquals("123".getBytes(), copy.getInContext().getRecord(1).getData());
	}
}
