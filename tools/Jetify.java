/*
 * Build step: rewrites an AAR built against the old Android support library to AndroidX
 * (Google's jetifier with its default mapping), as the Android Gradle plugin does when
 * android.enableJetifier is set. Run by tools/prepare-build.sh: java -cp <jetifier jars> Jetify.java in.aar out.aar
 */
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Collections;

public class Jetify {
    public static void main(String[] args) {
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        Processor processor = Processor.Companion.createProcessor3(config, false, false, true, false, false, null);
        processor.transform(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), true);
    }
}
