/*
 * Decides whether the current clock time falls in a working-hours window, and whether a date is a
 * working day by looking it up in a holiday table over JDBC. main loads the Altibase driver and
 * opens one connection that it keeps for the whole run. It then polls once a second without end,
 * checking the time window first and querying the database only when the time passes.
 */
package com.mb.mci.common.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BizTimeChecker {
    private final Log log = LogFactory.getLog(getClass());
    
    /**
     * Times are HHmm integers, e.g. 800 for 08:00 and 2000 for 20:00, and both ends are inclusive;
     * with firstTime greater than lastTime (a window over midnight) no time can match.
     */
    public boolean isTimeCheck(int firstTime , int lastTime) {
        
        Calendar cal = Calendar.getInstance();
        Date currentTime = cal.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("HHmm");
        String nowTime = formatter.format(currentTime);
        log.info("#### 현재시간 : " + nowTime + "  , 업무시작시간/종료시간 : " + firstTime +"/" + lastTime);
        // Leading zeros parse away, so "0759" becomes 759, which is below a start of 800, while
        // "0800" gives 800 and matches.
        int num = Integer.parseInt(nowTime, 10);
        if (num >= firstTime && num <= lastTime ){
            log.info("#### 업무시간 : " + nowTime);
            return true;
        }
        return false;
    }
    
    /**
     * dateStr must be in the same form as the stored DE column; main passes yyyyMMdd. Finding any
     * active row means a holiday, and false is returned. A SQLException is logged and also yields
     * false, so a failing query makes the day count as non-working.
     */
    public boolean isBizDate(Connection conn, String dateStr) {
       
        StringBuffer sqlSB = new StringBuffer();
        sqlSB.append(" SELECT * FROM SCFS.TC_DE_INFO  ")
                      .append(" WHERE DE =  ?")
                      .append(" AND USE_AT = 'Y' ");
        
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            
            st = conn.prepareStatement(sqlSB.toString());
            st.setString(1, dateStr);
            rs = st.executeQuery();
            // Only the existence of a row matters; none of its columns are read.
            if (rs.next()){
                log.debug("#### 휴무일");
                return false;
            }
            log.debug("#### 업무일");
            return true;
        }catch (SQLException e) {
            log.error("##### 휴무일 조회 DB Exception 발생   , ", e);
            return false;
        }finally{
            try {
                if (rs != null) rs.close();
                if (st != null) st.close();
            } catch (SQLException ex) {}
        }
    }
    
    public static void main(String[] args) {
        
        Connection conn = null; 
        // JDBC Driver Loading

        try
        {
            // Loading the class registers the driver with DriverManager; if it cannot be found,
            // main prints an error and ends before connecting.
            Class.forName("Altibase.jdbc.driver.AltibaseDriver");
        }
        catch(Exception e)
        {
            System.out.println("dbcn.inc ERROR : Cannot register Altibase Driver\n");
            return;
        }

        // Connect 정보

        String db_url = "jdbc:Altibase://203.0.113.10:20301/descalti"; 
        String db_user = "scfi";
        String db_passwd = "<password>";
        String enc = "KSC5601";

        // Connection properties setting

        Properties props = new Properties();
        // User, password and the KSC5601 character encoding are passed as driver properties rather
        // than in the URL.
        props.put("user",db_user);
        props.put("password",db_passwd);
        props.put("encoding",enc);

        try
        {
            conn = DriverManager.getConnection(db_url, props);
        }
        catch (Exception e)
        {
            System.out.println("dbcn.inc ERROR : " + e.getMessage() + "DriverManager.getConnection\n");
            return;
        }
        
        
        // Korean locale with a pure digit pattern; dateStr is recomputed on each pass, so the
        // checked date follows the clock past midnight.
        SimpleDateFormat formatter = new SimpleDateFormat ( "yyyyMMdd", Locale.KOREA );
        Date currentTime = new Date ( );
        String dateStr = formatter.format(currentTime);
        
        BizTimeChecker bizchk = new BizTimeChecker();
        
        // Stays false, so every pass runs the time and date checks in the else branch; the empty
        // true branch would go straight to the working message.
        boolean isBizAlways = false;
        
        while(true) {
           
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            System.out.println("========================================================");
            if (isBizAlways) {
            }else {
                dateStr = formatter.format(new Date());
                System.out.println("현재 날짜 : " + dateStr);
                // The cheap clock check runs first, so the database is queried only between 08:00
                // and 20:00 inclusive.
                if (bizchk.isTimeCheck(800 , 2000)) {
                    if (bizchk.isBizDate(conn, dateStr)) {
                        
                    }else {
                        System.out.println("근무하지마  편히 쉬어");
                        // continue skips the working-hours message and waits for the next
                        // one-second pass.
                        continue;
                    }
                }else {
                    System.out.println("근무하지마  편히 쉬어");
                    continue;
                }
            }
            System.out.println("근무시간이다 일해라!!");
            System.out.println("========================================================\n");
        }
    }
}
