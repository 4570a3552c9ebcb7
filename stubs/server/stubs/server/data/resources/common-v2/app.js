var version = 2;
